/*
 * Wraps only BaseModel fields, parcelled through CREATOR, so that a Country can travel nested
 * inside a Region.
 */
package com.selnevan.mobile.corecomponents.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

/**
 * The country of a Region; carried along in parcels.
 */
public class Country extends BaseModel {

    public Country() {
    }

    /**
     * Nothing beyond the BaseModel fields is read, which matches the inherited writeToParcel.
     */
    protected Country(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
