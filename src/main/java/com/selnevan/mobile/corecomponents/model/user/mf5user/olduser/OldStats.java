/*
 * Holds one following count and carries it across a Parcel. writeToParcel writes the int, and the
 * Parcel constructor, reached through CREATOR, reads it back. Any field added later must be
 * written and read in the same order and with the same type on both sides.
 */
package com.selnevan.mobile.corecomponents.model.user.mf5user.olduser;

import android.os.Parcel;
import android.os.Parcelable;

public class OldStats implements Parcelable {
    int following;

    protected OldStats(Parcel in) {
        following = in.readInt();
    }

    public static final Creator<OldStats> CREATOR = new Creator<OldStats>() {
        @Override
        public OldStats createFromParcel(Parcel in) {
            return new OldStats(in);
        }

        @Override
        public OldStats[] newArray(int size) {
            return new OldStats[size];
        }
    };

    public int getFollowing (){
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors, which is true for a single int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(following);
    }
}
