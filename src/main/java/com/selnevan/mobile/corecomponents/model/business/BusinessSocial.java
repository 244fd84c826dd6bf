/*
 * Holds a business's website and four social-network values as optional strings. Gson or the
 * setters fill them, and the Parcel constructor and writeToParcel move them in one fixed order.
 * flattenBussinessSocial turns the fields that are set into a map keyed by network name.
 */
package com.selnevan.mobile.corecomponents.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * This represent the Model for Bussiness Social
 * In this class have the getter and setter for elements and attributes that integrate the Bussiness Social
 */
public class BusinessSocial implements Parcelable {
    String website;
    String twitter;
    String foursquare;
    String facebook;
    String instagram;

    public BusinessSocial() {

    }

    /**
     * Reads the five strings in the same order writeToParcel writes them. All five are strings, so
     * reordering either side would swap values without any error.
     */
    protected BusinessSocial(Parcel in) {
        website = in.readString();
        twitter = in.readString();
        foursquare = in.readString();
        facebook = in.readString();
        instagram = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(website);
        dest.writeString(twitter);
        dest.writeString(foursquare);
        dest.writeString(facebook);
        dest.writeString(instagram);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BusinessSocial> CREATOR = new Creator<BusinessSocial>() {
        @Override
        public BusinessSocial createFromParcel(Parcel in) {
            return new BusinessSocial(in);
        }

        @Override
        public BusinessSocial[] newArray(int size) {
            return new BusinessSocial[size];
        }
    };

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getFoursquare() {
        return foursquare;
    }

    public void setFoursquare(String foursquare) {
        this.foursquare = foursquare;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    /**
     * Only non-null fields become entries, under fixed lowercase keys. A social block with only a
     * website gives a one-entry map, and one with nothing set gives an empty map. HashMap order is
     * unspecified, so callers should not rely on the entry order.
     */
    public HashMap<String, String> flattenBussinessSocial() {
        HashMap<String, String> hash = new HashMap();

        if (website != null)
            hash.put("website", website);

        if (twitter != null)
            hash.put("twitter", twitter);

        if (foursquare != null)
            hash.put("foursquare", foursquare);

        if (facebook != null)
            hash.put("facebook", facebook);

        if (instagram != null)
            hash.put("instagram", instagram);

        return hash;
    }


}
