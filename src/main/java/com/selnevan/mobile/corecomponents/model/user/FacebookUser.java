/*
 * Gives the linked Facebook account its own Parcelable type that adds no fields. It carries only
 * what BaseModel writes and reads, and CREATOR rebuilds it through the Parcel constructor, which
 * passes everything to super.
 */
package com.selnevan.mobile.corecomponents.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

/**
 * The user's linked Facebook account.
 */
public class FacebookUser extends BaseModel {

    public FacebookUser() {
    }

    protected FacebookUser(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<FacebookUser> CREATOR = new Parcelable.Creator<FacebookUser>() {
        @Override
        public FacebookUser createFromParcel(Parcel in) {
            return new FacebookUser(in);
        }

        @Override
        public FacebookUser[] newArray(int size) {
            return new FacebookUser[size];
        }
    };
}
