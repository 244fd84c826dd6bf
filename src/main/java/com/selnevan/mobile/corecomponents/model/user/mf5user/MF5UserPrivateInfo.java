/*
 * Keeps a user's email, gender and favorite categories, all as plain strings, in a Lombok data
 * object that can be parcelled. MF5UserPrivateInfoCreator rebuilds it through the Parcel
 * constructor.
 */
package com.selnevan.mobile.corecomponents.model.user.mf5user;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * Private information for the MF5User, like: email, favoriteCategories.
 */
@Data
public class MF5UserPrivateInfo implements Parcelable {

    //Attributes
    String email;
    String gender;
    String favoriteCategories;

    public static final Parcelable.Creator<MF5UserPrivateInfo> CREATOR = new MF5UserPrivateInfoCreator();

    public MF5UserPrivateInfo() {
        //Empty constructor
    }

    /**
     * Strings come back in the order writeToParcel wrote them. Reordering either side shifts
     * values into the wrong fields.
     */
    protected MF5UserPrivateInfo(Parcel in) {
        email = in.readString();
        gender = in.readString();
        favoriteCategories = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(gender);
        dest.writeString(favoriteCategories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
