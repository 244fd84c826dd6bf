/*
 * Lets the Parcelable framework rebuild MF5UserNetworks from a Parcel through its protected
 * constructor and create typed arrays of it.
 */
package com.selnevan.mobile.corecomponents.model.user.mf5user;

import android.os.Parcel;
import android.os.Parcelable;

final class MF5UserNetworksCreator implements Parcelable.Creator<MF5UserNetworks> {
    @Override
    public MF5UserNetworks createFromParcel(Parcel in) {
        return new MF5UserNetworks(in);
    }

    @Override
    public MF5UserNetworks[] newArray(int size) {
        return new MF5UserNetworks[size];
    }
}
