/*
 * Holds a business's phone number, read-only, and copies it across a Parcel as one string. A null
 * phone survives the round trip, since writeString and readString carry null.
 */
package com.selnevan.mobile.corecomponents.model.business;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How to reach a business.
 */
public class Contact implements Parcelable {

    String phone;

    public Contact() {
    }

    /**
     * The Parcel constructor reads back the single string that writeToParcel writes.
     */
    protected Contact(Parcel in) {
        phone = in.readString();
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
