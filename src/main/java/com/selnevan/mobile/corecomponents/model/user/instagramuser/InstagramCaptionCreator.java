/*
 * Rebuilds InstagramCaption objects from a Parcel through its protected constructor, and gives the
 * Parcelable framework typed arrays.
 */
package com.selnevan.mobile.corecomponents.model.user.instagramuser;

import android.os.Parcel;
import android.os.Parcelable;

final class InstagramCaptionCreator implements Parcelable.Creator<InstagramCaption> {
    @Override
    public InstagramCaption createFromParcel(Parcel in) {
        return new InstagramCaption(in);
    }

    @Override
    public InstagramCaption[] newArray(int size) {
        return new InstagramCaption[size];
    }
}
