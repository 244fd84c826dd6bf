/*
 * Holds a region's country, name and ISO code, filled by the parcel constructor and exposed
 * through getters only. The Parcel form appends these three fields after the parent's fields.
 */
package com.selnevan.mobile.corecomponents.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

public class Region extends BaseModel {

    Country country;
    String name;
    String isoCode;

    public Region() {
    }

    protected Region(Parcel in) {
        super(in);
        // Reads country, name, then isoCode, in the same order writeToParcel writes them.
        // Reordering either side would shift every later field.
        country = (Country) in.readValue(Country.class.getClassLoader());
        name = in.readString();
        isoCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Country getCountry() {
        return country;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue records the country's type with its data, so readValue can rebuild it or
        // return null.
        dest.writeValue(country);
        dest.writeString(name);
        dest.writeString(isoCode);
    }

    public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
