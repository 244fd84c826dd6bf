/*
 * Lets the Parcelable framework rebuild MF5UserDetails from a Parcel and allocate typed arrays of
 * it.
 */
package com.selnevan.mobile.corecomponents.model.user.mf5user;

import android.os.Parcel;
import android.os.Parcelable;

final class MF5UserDetailsCreator implements Parcelable.Creator<MF5UserDetails> {
    @Override
    public MF5UserDetails createFromParcel(Parcel in) {
        return new MF5UserDetails(in);
    }

    @Override
    public MF5UserDetails[] newArray(int size) {
        return new MF5UserDetails[size];
    }
}
