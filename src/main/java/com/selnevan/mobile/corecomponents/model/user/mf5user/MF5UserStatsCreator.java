/*
 * Gives the Parcelable framework its way to rebuild MF5UserStats from a Parcel and to allocate
 * typed arrays.
 */
package com.selnevan.mobile.corecomponents.model.user.mf5user;

import android.os.Parcel;
import android.os.Parcelable;

final class MF5UserStatsCreator implements Parcelable.Creator<MF5UserStats> {
    @Override
    public MF5UserStats createFromParcel(Parcel in) {
        return new MF5UserStats(in);
    }

    @Override
    public MF5UserStats[] newArray(int size) {
        return new MF5UserStats[size];
    }
}
