/*
 * The framework uses this factory to rebuild InstagramPhoto objects and arrays of them from a
 * Parcel, handing each parcel to the class's protected Parcel constructor.
 */
package com.selnevan.mobile.corecomponents.model.photo;

import android.os.Parcel;
import android.os.Parcelable;

final class InstagramPhotoCreator implements Parcelable.Creator<InstagramPhoto> {

	@Override
	public InstagramPhoto createFromParcel(Parcel source) {
		return new InstagramPhoto(source);  //using parcelable constructor
	}

	@Override
	public InstagramPhoto[] newArray(int size) {
		return new InstagramPhoto[size];
	}
}
