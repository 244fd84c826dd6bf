/*
 * Holds a read-only name and value pair that is filled without setters and copied across a Parcel
 * as two strings. Either string may be null, since writeString and readString carry null through.
 */
package com.selnevan.mobile.corecomponents.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One labelled detail of a business, such as a parking or payment option.
 */
public class NameValuePair implements Parcelable {

    String name;
    String value;

    public NameValuePair() {
    }

    /**
     * The Parcel holds name first and then value, the same order that writeToParcel writes.
     */
    protected NameValuePair(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<NameValuePair> CREATOR = new Parcelable.Creator<NameValuePair>() {
        @Override
        public NameValuePair createFromParcel(Parcel in) {
            return new NameValuePair(in);
        }

        @Override
        public NameValuePair[] newArray(int size) {
            return new NameValuePair[size];
        }
    };
}
