/*
 * Holds a category, a location and a list of photos, and moves them between components as a
 * Parcel. The Parcel constructor reads back exactly the order that writeToParcel writes. A flag
 * byte in front of the photo list keeps a null list distinct from an empty one.
 */
package com.selnevan.mobile.corecomponents.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

/**
 * A user's photos of one category in one location.
 */
public class Collection implements Parcelable {

    Category category;
    Location location;
    ArrayList<Photo> photos;

    public Collection() {
    }

    /**
     * category, location, then the flagged photo list, as writeToParcel writes them.
     */
    protected Collection(Parcel in) {
        // readValue needs each class's own loader to rebuild the nested Parcelable. A null written
        // by writeValue comes back as null.
        category = (Category) in.readValue(Category.class.getClassLoader());
        location = (Location) in.readValue(Location.class.getClassLoader());
        // 0x01 means a list follows, and any other byte leaves photos null, so both methods must
        // change together.
        if (in.readByte() == 0x01) {
            photos = new ArrayList<Photo>();
            in.readList(photos, Photo.class.getClassLoader());
        } else {
            photos = null;
        }
    }

    public Category getCategory() {
        return category;
    }

    public Location getLocation() {
        return location;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(category);
        dest.writeValue(location);
        if (photos == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(photos);
        }
    }

    public static final Parcelable.Creator<Collection> CREATOR = new Parcelable.Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
