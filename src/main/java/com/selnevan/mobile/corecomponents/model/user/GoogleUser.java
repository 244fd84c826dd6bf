/*
 * Gives the linked Google account its own Parcelable type with no fields of its own. Parcel
 * writing is BaseModel's, and the Parcel constructor that CREATOR calls passes everything to
 * super.
 */
package com.selnevan.mobile.corecomponents.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

/**
 * The user's linked Google account.
 */
public class GoogleUser extends BaseModel {

    public GoogleUser() {
    }

    protected GoogleUser(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GoogleUser> CREATOR = new Parcelable.Creator<GoogleUser>() {
        @Override
        public GoogleUser createFromParcel(Parcel in) {
            return new GoogleUser(in);
        }

        @Override
        public GoogleUser[] newArray(int size) {
            return new GoogleUser[size];
        }
    };
}
