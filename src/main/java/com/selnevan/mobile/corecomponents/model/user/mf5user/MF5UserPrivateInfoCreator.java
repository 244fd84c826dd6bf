/*
 * Rebuilds MF5UserPrivateInfo objects from a Parcel for the Parcelable framework, and allocates
 * arrays of the requested size.
 */
package com.selnevan.mobile.corecomponents.model.user.mf5user;

import android.os.Parcel;
import android.os.Parcelable;

final class MF5UserPrivateInfoCreator implements Parcelable.Creator<MF5UserPrivateInfo> {
    @Override
    public MF5UserPrivateInfo createFromParcel(Parcel in) {
        return new MF5UserPrivateInfo(in);
    }

    @Override
    public MF5UserPrivateInfo[] newArray(int size) {
        return new MF5UserPrivateInfo[size];
    }
}
