/*
 * Parcelable ranking model built on BaseModel: a category, a location, a lead photo, photo and
 * selection lists, display strings for place, points and update time, and rank and photo counts.
 * Three display helpers build text fragments from these fields, each starting with a bullet
 * separator or a hash so callers can join them into one line. Parceling writes the base fields,
 * two ints, three strings and three values, then two flagged lists, and the constructor reads them
 * back in that exact order.
 */
package com.selnevan.mobile.corecomponents.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.StringResources;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

public class Rank extends BaseModel {
    Category category;
    Location location;
    Photo photo;
    ArrayList<Photo> photos;
    ArrayList<Selection> selections;
    String      place;
    String      points;
    String      updated;
    int         numRanks;
    int         numPhotos;
    public Category getCategory() { return category;}
    public Location getLocation() { return location;}
    public Photo getPhoto() {
        return photo;
    }

    public int getNumPhotos() {
        return numPhotos;
    }

    public int getNumRanks() {
        return numRanks;
    }

    public String getPlace() {
        return place;
    }

    public String getPoints() {
        return points;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public ArrayList<Selection> getSelections() {
        return selections;
    }

    /**
     * Returns an empty string when location is null, otherwise a bullet separator followed by the
     * location's description, so the caller can append the result unconditionally.
     */
    public String getRankCity(){
        String rankCity = "";
        if( null != location){
            rankCity = "   •   " + location.getDesc();
        }
        return rankCity;
    }
    /**
     * Zero ranks yields an empty string; for numRanks 3 the result is the bullet separator, then
     * "3 ", then the localized rankings_cap string.
     */
    public String formattedRank(Context context){
        String rank = "";
        if(0 != numRanks){
            rank = "   •   " + numRanks + " " + context.getString(StringResources.rankings_cap);
        }
        return rank;
    }

    /**
     * For place "2" and a category named Pizza this builds "#2 Pizza"; without a category the
     * result is "#2 " with a trailing space.
     */
    public CharSequence getRankPlacement(){
        StringBuilder rankPlacement = new StringBuilder("#" + place);
        rankPlacement = rankPlacement.append(" ");
        if(null != category){
            rankPlacement = rankPlacement.append(category.getName());
        }
        return rankPlacement;
    }

    public String getUpdated(){
        return updated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Rank() {
    }

    protected Rank(Parcel in) {
        super(in);
        numRanks = in.readInt();
        numPhotos = in.readInt();
        place = in.readString();
        points = in.readString();
        updated = in.readString();
        category = (Category) in.readValue(Category.class.getClassLoader());
        location = (Location) in.readValue(Location.class.getClassLoader());
        photo = (Photo) in.readValue(Photo.class.getClassLoader());
        // Each list is preceded by a presence byte; 0x01 means the list follows and any other
        // value leaves the field null, matching the two checks in writeToParcel.
        if (in.readByte() == 0x01) {
            photos = new ArrayList<Photo>();
            in.readList(photos, Photo.class.getClassLoader());
        } else {
            photos = null;
        }
        if (in.readByte() == 0x01) {
            selections = new ArrayList<Selection>();
            in.readList(selections, Selection.class.getClassLoader());
        } else {
            selections = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(numRanks);
        dest.writeInt(numPhotos);
        dest.writeString(place);
        dest.writeString(points);
        dest.writeString(updated);
        dest.writeValue(category);
        dest.writeValue(location);
        dest.writeValue(photo);
        if (photos == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(photos);
        }
        if (selections == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(selections);
        }
    }

    public static final Parcelable.Creator<Rank> CREATOR = new Parcelable.Creator<Rank>() {
        @Override
        public Rank createFromParcel(Parcel in) {
            return new Rank(in);
        }

        @Override
        public Rank[] newArray(int size) {
            return new Rank[size];
        }
    };
}
