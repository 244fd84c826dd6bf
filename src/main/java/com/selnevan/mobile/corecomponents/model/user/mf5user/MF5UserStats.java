/*
 * Stores a user's aggregate counts and a last-update string in a parcelable Lombok data object.
 * MF5UserStatsCreator calls the Parcel constructor, which reads the values in the same order, and
 * with the same types, that writeToParcel writes them.
 */
package com.selnevan.mobile.corecomponents.model.user.mf5user;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * Aggregated stats for the user
 */
@Data
public class MF5UserStats implements Parcelable {

    //Attributes
    int numRankings;
    int numReviews;
    int numPhotos;
    int numBucketLists;
    long numFollowers;
    long numFollowing;
    String lastUpdate;

    public static final Parcelable.Creator<MF5UserStats> CREATOR = new MF5UserStatsCreator();

    public MF5UserStats() {
        //Empty constructor
    }

    /**
     * Each read must use the same type as its write. Reading a long with readInt, or reading out
     * of order, consumes the wrong bytes and corrupts every field after it.
     */
    protected MF5UserStats(Parcel in) {
        numRankings = in.readInt();
        numReviews = in.readInt();
        numPhotos = in.readInt();
        numBucketLists = in.readInt();
        numFollowers = in.readLong();
        numFollowing = in.readLong();
        lastUpdate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numRankings);
        dest.writeInt(numReviews);
        dest.writeInt(numPhotos);
        dest.writeInt(numBucketLists);
        dest.writeLong(numFollowers);
        dest.writeLong(numFollowing);
        dest.writeString(lastUpdate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
