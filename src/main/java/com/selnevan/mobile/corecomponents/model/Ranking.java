/*
 * Models a ranking as BaseModel fields plus a category, location, user and an ordered list of
 * selections, moved across a Parcel. super must be read and written first on both sides, followed
 * by the same field order. A flag byte before the list keeps null apart from empty.
 */
package com.selnevan.mobile.corecomponents.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.util.ArrayList;

/**
 * A user's top places in one category and location: their selections in order.
 */
public class Ranking extends BaseModel {

    Category category;
    Location location;
    User user;
    ArrayList<Selection> selections;

    public Ranking() {
    }

    /**
     * Base fields, category, location, user, then the flagged selection list, as writeToParcel
     * writes them.
     */
    protected Ranking(Parcel in) {
        super(in);
        // Each nested object is read with its own class loader, so a Parcelable subclass inside
        // can be rebuilt. A null written by writeValue reads back as null.
        category = (Category) in.readValue(Category.class.getClassLoader());
        location = (Location) in.readValue(Location.class.getClassLoader());
        user = (User) in.readValue(User.class.getClassLoader());
        // 0x01 means a list follows, and any other byte leaves selections null; readList keeps the
        // order of the written list, which holds the ranking order.
        if (in.readByte() == 0x01) {
            selections = new ArrayList<Selection>();
            in.readList(selections, Selection.class.getClassLoader());
        } else {
            selections = null;
        }
    }

    public Category getCategory() {
        return category;
    }

    public Location getLocation() {
        return location;
    }

    public User getUser() {
        return user;
    }

    public ArrayList<Selection> getSelections() {
        return selections;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(category);
        dest.writeValue(location);
        dest.writeValue(user);
        // The flag byte is written whether or not a list follows, so the reader always knows how
        // far to read.
        if (selections == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(selections);
        }
    }

    public static final Parcelable.Creator<Ranking> CREATOR = new Parcelable.Creator<Ranking>() {
        @Override
        public Ranking createFromParcel(Parcel in) {
            return new Ranking(in);
        }

        @Override
        public Ranking[] newArray(int size) {
            return new Ranking[size];
        }
    };
}
