/*
 * Gives Instagram accounts and authors their own Parcelable type that adds no fields. Only
 * BaseModel's data travels in a Parcel, and CREATOR rebuilds an instance through the Parcel
 * constructor, which hands the whole read to super.
 */
package com.selnevan.mobile.corecomponents.model.user.instagramuser;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

/**
 * The user's linked Instagram account, or the Instagram author of a photo or caption.
 */
public class InstagramUser extends BaseModel {

    public InstagramUser() {
    }

    protected InstagramUser(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<InstagramUser> CREATOR = new Parcelable.Creator<InstagramUser>() {
        @Override
        public InstagramUser createFromParcel(Parcel in) {
            return new InstagramUser(in);
        }

        @Override
        public InstagramUser[] newArray(int size) {
            return new InstagramUser[size];
        }
    };
}
