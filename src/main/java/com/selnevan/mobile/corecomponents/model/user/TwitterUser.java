/*
 * Gives the linked Twitter account its own Parcelable type that adds no fields. Everything written
 * to a Parcel is BaseModel's, and the Parcel constructor behind CREATOR passes the whole read to
 * super.
 */
package com.selnevan.mobile.corecomponents.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

/**
 * The user's linked Twitter account.
 */
public class TwitterUser extends BaseModel {

    public TwitterUser() {
    }

    protected TwitterUser(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<TwitterUser> CREATOR = new Parcelable.Creator<TwitterUser>() {
        @Override
        public TwitterUser createFromParcel(Parcel in) {
            return new TwitterUser(in);
        }

        @Override
        public TwitterUser[] newArray(int size) {
            return new TwitterUser[size];
        }
    };
}
