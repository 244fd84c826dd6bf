/*
 * Holds a business's street, zip code, coordinates and location, and copies them across a Parcel
 * in a fixed order. Only the location can be replaced after creation, through setLocation.
 * Coordinates are primitive doubles, so a Geo that was never filled reports 0.0, 0.0 rather than
 * null.
 */
package com.selnevan.mobile.corecomponents.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a business is: street, zip code, coordinates and the location (city) it belongs to.
 */
public class Geo implements Parcelable {

    String street;
    String zipCode;
    double latitude;
    double longitude;
    Location location;

    public Geo() {
    }

    /**
     * Same order as writeToParcel: street, zipCode, latitude, longitude, location.
     */
    protected Geo(Parcel in) {
        street = in.readString();
        zipCode = in.readString();
        // Latitude must come before longitude, in the same order as writeDouble; swapping them
        // would move the point without any error.
        latitude = in.readDouble();
        longitude = in.readDouble();
        // readValue needs Location's class loader to rebuild the nested object. A null location
        // comes back as null.
        location = (Location) in.readValue(Location.class.getClassLoader());
    }

    public String getStreet() {
        return street;
    }

    public String getZipCode() {
        return zipCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(street);
        dest.writeString(zipCode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeValue(location);
    }

    public static final Parcelable.Creator<Geo> CREATOR = new Parcelable.Creator<Geo>() {
        @Override
        public Geo createFromParcel(Parcel in) {
            return new Geo(in);
        }

        @Override
        public Geo[] newArray(int size) {
            return new Geo[size];
        }
    };
}
