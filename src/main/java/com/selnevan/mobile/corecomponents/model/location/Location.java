/*
 * Holds one place for location search, with Parcel writing and reading so a Location can travel
 * between Android components. Equality and hashing both use desc alone, so list and set lookups
 * treat two entries with the same description as one place even when their coordinates differ. The
 * Parcel constructor and writeToParcel must keep the same field order, after the SearchItem part
 * that super writes and reads.
 */
package com.selnevan.mobile.corecomponents.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.SearchItem;

/**
 * A named place (city) with its slug ("ann-arbor-mi"), description ("Ann Arbor, MI") and
 * coordinates. The description "Nearby" marks the entry for the device's own position.
 */
public class Location extends SearchItem {

    String name;
    String uniqueId;
    String desc;
    /**
     * Plain doubles that default to 0.0. nearbyInstance never sets them, so the Nearby entry
     * carries 0.0,0.0.
     */
    double latitude;
    double longitude;

    public Location() {
    }

    /**
     * Reads the search item fields first, then name, uniqueId, desc, latitude and longitude, the
     * order writeToParcel writes them.
     */
    protected Location(Parcel in) {
        // The SearchItem part goes first because writeToParcel calls super first. Reading any
        // field before it would shift every later value.
        super(in);
        name = in.readString();
        uniqueId = in.readString();
        desc = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * The "Nearby" entry shown first in location lists.
     */
    public static Location nearbyInstance() {
        Location location = new Location();
        location.setName("Nearby");
        // Setting desc is what matters for matching: equals compares desc only, so any Location
        // whose desc is "Nearby" equals this entry.
        location.setDesc("Nearby");
        return location;
    }

    /**
     * "latitude,longitude" of a device location, as the server's "ll" parameter takes it.
     */
    public static String getFormattedLatLng(android.location.Location location) {
        // Uses Java's double-to-string conversion with no rounding. For example, 42.28 and -83.74
        // give "42.28,-83.74".
        return location.getLatitude() + "," + location.getLongitude();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Two locations are the same place when their descriptions match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Location)) return false;
        Location location = (Location) o;
        // A null desc equals only another null desc. Name, uniqueId and coordinates are ignored.
        return desc != null ? desc.equals(location.desc) : location.desc == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, so equal locations land in the same bucket. A
        // null desc hashes to 0.
        return desc != null ? desc.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(uniqueId);
        dest.writeString(desc);
        // If this order changes, Location(Parcel) must change with it, or it reads the doubles and
        // strings into the wrong fields.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
