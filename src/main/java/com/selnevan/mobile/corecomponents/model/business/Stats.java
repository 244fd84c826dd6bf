/*
 * Holds two counts for a business, read-only, and copies them across a Parcel as two ints. A Stats
 * built by the no-arg constructor reports 0 for both until it is filled.
 */
package com.selnevan.mobile.corecomponents.model.business;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Counts of a business: photos taken there and ranks it holds.
 */
public class Stats implements Parcelable {

    int numPhotos;
    int numRanks;

    public Stats() {
    }

    /**
     * Photos come before ranks, the same order as in writeToParcel; swapping either side would mix
     * up the counts.
     */
    protected Stats(Parcel in) {
        numPhotos = in.readInt();
        numRanks = in.readInt();
    }

    public int getNumPhotos() {
        return numPhotos;
    }

    public int getNumRanks() {
        return numRanks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numPhotos);
        dest.writeInt(numRanks);
    }

    public static final Parcelable.Creator<Stats> CREATOR = new Parcelable.Creator<Stats>() {
        @Override
        public Stats createFromParcel(Parcel in) {
            return new Stats(in);
        }

        @Override
        public Stats[] newArray(int size) {
            return new Stats[size];
        }
    };
}
