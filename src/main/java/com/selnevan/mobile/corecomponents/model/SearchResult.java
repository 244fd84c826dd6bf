/*
 * Wraps a business with its searched rank and other ranks, and answers the MapModel calls by
 * passing each one to the business. With no business, those calls fall back to "", null or false
 * instead of throwing. otherRanks is kept non-null by getOtherRanks, which writeToParcel also uses
 * so that the list is always written.
 */
package com.selnevan.mobile.corecomponents.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.selnevan.mobile.corecomponents.interfaces.MapModel;
import com.selnevan.mobile.corecomponents.model.business.Business;

import java.util.ArrayList;

/**
 * One place found by a search: the business (or franchise), its rank in the searched category and
 * its ranks in other categories. On the map it stands for its business.
 */
public class SearchResult implements MapModel {

    Business business;
    Rank searchedRank;
    /**
     * This starts empty, but whatever fills the object can set it to null, so getOtherRanks checks
     * again.
     */
    ArrayList<Rank> otherRanks = new ArrayList<>();

    public SearchResult() {
    }

    protected SearchResult(Parcel in) {
        business = (Business) in.readValue(Business.class.getClassLoader());
        searchedRank = (Rank) in.readValue(Rank.class.getClassLoader());
        // readList adds to the list created at declaration, in the order written.
        in.readList(otherRanks, Rank.class.getClassLoader());
    }

    @Override
    public Business getBusiness() {
        return business;
    }

    @Override
    public String getBusinessName() {
        return business != null ? business.getName() : "";
    }

    @Override
    public LatLng getLatLng() {
        return business != null ? business.getLatLng() : null;
    }

    @Override
    public String getMarkerSnippet(Location currentLocation) {
        return business != null ? business.getMarkerSnippet(currentLocation) : null;
    }

    /**
     * A business that stands for several map points, such as a franchise, lets the map expand this
     * result into those points through getAllMapModels.
     */
    @Override
    public boolean hasMultipleMapModels() {
        return business != null && business.hasMultipleMapModels();
    }

    @Override
    public ArrayList<? extends MapModel> getAllMapModels() {
        return business != null ? business.getAllMapModels() : null;
    }

    public Rank getSearchedRank() {
        return searchedRank;
    }

    /**
     * Never null: an empty list when the server sent none.
     */
    public ArrayList<Rank> getOtherRanks() {
        // The replacement list is stored, so later callers and writeToParcel see the same
        // instance.
        if (otherRanks == null) {
            otherRanks = new ArrayList<>();
        }
        return otherRanks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(business);
        dest.writeValue(searchedRank);
        // The getter is used so that a null field is written as an empty list, which keeps what
        // the constructor reads consistent.
        dest.writeList(getOtherRanks());
    }

    public static final Parcelable.Creator<SearchResult> CREATOR = new Parcelable.Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel in) {
            return new SearchResult(in);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}
