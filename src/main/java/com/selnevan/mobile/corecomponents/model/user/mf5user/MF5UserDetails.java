/*
 * Holds four profile text fields in a Lombok data object that can be parcelled. writeToParcel and
 * the Parcel constructor use the same field order, and MF5UserDetailsCreator calls that
 * constructor when unparcelling.
 */
package com.selnevan.mobile.corecomponents.model.user.mf5user;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * Additional user details.
 */
@Data
public class MF5UserDetails implements Parcelable {

    //Attributes
    String bio;
    String location;
    String website;
    String joinDate;

    public static final Parcelable.Creator<MF5UserDetails> CREATOR = new MF5UserDetailsCreator();

    public MF5UserDetails() {
        //Empty constructor
    }

    /**
     * Parcel reads are positional, so this order must match writeToParcel. A null string that was
     * written comes back as null.
     */
    protected MF5UserDetails(Parcel in) {
        bio = in.readString();
        location = in.readString();
        website = in.readString();
        joinDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bio);
        dest.writeString(location);
        dest.writeString(website);
        dest.writeString(joinDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
