/*
 * Holds the search state and its filters, which a filter dialog changes through the setters and
 * the live price-tier and skip lists. toHashMap turns the state into request parameters, and
 * getFilterDescription turns it into a short label. The Parcel constructor and writeToParcel must
 * keep the same field order. Filters are strings so that they go into the map as they are, and a
 * null means the filter is unset.
 */
package com.selnevan.mobile.corecomponents.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selnevan.mobile.corecomponents.StringResources;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.location.Location;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the user searches for (a category or term, in a location or nearby) and the filters set on
 * it: radius ("city", "0.3", "1", "5", "15" miles), sort ("ranking", "distance"), price tiers ("1"
 * to "4"), open now ("1"/"0"), skipped and hidden categories.
 */
public class SearchQuery implements Parcelable {

    String categoryName;
    boolean nearby;
    boolean multisearch;
    String radius;
    String sortBy;
    String openNow;
    String hiddenCategories;
    /**
     * Both lists start empty and are never null here, which lets the Parcel constructor read
     * straight into them and lets toHashMap test isEmpty without a null check.
     */
    ArrayList<String> priceTiers = new ArrayList<>();
    ArrayList<Category> skipCategories = new ArrayList<>();
    Location dynamicLocation;
    /**
     * This is the device position from the platform Location class, as distinct from the app's own
     * Location model in dynamicLocation.
     */
    android.location.Location googleLocation;

    public SearchQuery() {
    }

    protected SearchQuery(Parcel in) {
        categoryName = in.readString();
        nearby = in.readByte() != 0;
        multisearch = in.readByte() != 0;
        radius = in.readString();
        sortBy = in.readString();
        openNow = in.readString();
        hiddenCategories = in.readString();
        // Field initialisers run before this body, so the two lists already exist to be filled.
        in.readStringList(priceTiers);
        in.readList(skipCategories, Category.class.getClassLoader());
        dynamicLocation = (Location) in.readValue(Location.class.getClassLoader());
        googleLocation = in.readParcelable(android.location.Location.class.getClassLoader());
    }

    /**
     * The query parameters of GET /find: category, ll (device position, when known), location
     * (the chosen location's slug, unless searching nearby), the set filters, priceTiers and
     * skipCategories as comma lists, hiddenCategories, and offset 0 (paging replaces it).
     */
    public HashMap<String, String> toHashMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        // Only set values are put in the map, so a parameter that is absent leaves the choice to
        // the server.
        if (categoryName != null) {
            map.put("category", categoryName);
        }
        // ll is sent whenever the position is known, even when a chosen location is sent as well.
        if (googleLocation != null) {
            map.put("ll", Location.getFormattedLatLng(googleLocation));
        }
        // With nearby true, the chosen location is left out even when set, so the search rests on
        // ll alone. With nearby false but no slug, neither key may be present.
        if (!nearby && dynamicLocation != null && dynamicLocation.getUniqueId() != null) {
            map.put("location", dynamicLocation.getUniqueId());
        }
        if (radius != null) {
            map.put("radius", radius);
        }
        if (sortBy != null) {
            map.put("sortBy", sortBy);
        }
        if (openNow != null) {
            map.put("openNow", openNow);
        }
        if (!priceTiers.isEmpty()) {
            map.put("priceTiers", TextUtils.join(",", priceTiers));
        }
        if (!skipCategories.isEmpty()) {
            // joinIds comes from ModelHelper; the skipped categories go out as one comma list
            // built from their ids.
            map.put("skipCategories", ModelHelper.joinIds(skipCategories));
        }
        if (hiddenCategories != null && !hiddenCategories.isEmpty()) {
            map.put("hiddenCategories", hiddenCategories);
        }
        // offset is always put in, last, so a caller loading a later page overwrites this value in
        // the returned map.
        map.put("offset", "0");
        return map;
    }

    /**
     * The searched category or term.
     */
    public String getSearchTitle() {
        return categoryName;
    }

    /**
     * The filters in force, joined by " • ", such as "5 mi • Open now • $$"; the text "null" when
     * none is set.
     */
    public String getFilterDescription(Context context) {
        ArrayList<String> parts = new ArrayList<>();
        // "city" has no mile figure, so it adds nothing to the label, while "5" adds "5 mi".
        if (radius != null && !radius.equals("city")) {
            parts.add(radius + " mi");
        }
        if ("1".equals(openNow)) {
            parts.add(context.getString(StringResources.open_now));
        }
        for (String tier : priceTiers) {
            // Each tier adds its own part. Tiers ["1", "3"] give "$ • $$$" because
            // "$$$$".substring(0, 3) is "$$$". A tier above "4" throws
            // StringIndexOutOfBoundsException, and a non-number throws NumberFormatException.
            parts.add("$$$$".substring(0, Integer.parseInt(tier)));
        }
        if (!skipCategories.isEmpty()) {
            // Only the count is shown: two skipped categories add the skipped_categories text
            // followed by " 2".
            parts.add(context.getString(StringResources.skipped_categories) + " " + skipCategories.size());
        }
        return parts.isEmpty() ? "null" : TextUtils.join(" • ", parts);
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getOpenNow() {
        return openNow;
    }

    public void setOpenNow(String openNow) {
        this.openNow = openNow;
    }

    /**
     * The list itself, which the filter dialog adds to and removes from.
     */
    public ArrayList<String> getPriceTiers() {
        return priceTiers;
    }

    public ArrayList<Category> getSkipCategories() {
        return skipCategories;
    }

    public void setHiddenCategories(String hiddenCategories) {
        this.hiddenCategories = hiddenCategories;
    }

    public void setNearby(boolean nearby) {
        this.nearby = nearby;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDynamicLocation(Location dynamicLocation) {
        this.dynamicLocation = dynamicLocation;
    }

    public void setGoogleLocation(android.location.Location googleLocation) {
        this.googleLocation = googleLocation;
    }

    public boolean isMultisearch() {
        return multisearch;
    }

    public void setMultisearch(boolean multisearch) {
        this.multisearch = multisearch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field by field, since Parcel stores no
        // names.
        dest.writeString(categoryName);
        dest.writeByte((byte) (nearby ? 1 : 0));
        dest.writeByte((byte) (multisearch ? 1 : 0));
        dest.writeString(radius);
        dest.writeString(sortBy);
        dest.writeString(openNow);
        dest.writeString(hiddenCategories);
        dest.writeStringList(priceTiers);
        dest.writeList(skipCategories);
        dest.writeValue(dynamicLocation);
        // writeParcelable writes a null position as a null marker, which readParcelable turns back
        // into null.
        dest.writeParcelable(googleLocation, flags);
    }

    public static final Parcelable.Creator<SearchQuery> CREATOR = new Parcelable.Creator<SearchQuery>() {
        @Override
        public SearchQuery createFromParcel(Parcel in) {
            return new SearchQuery(in);
        }

        @Override
        public SearchQuery[] newArray(int size) {
            return new SearchQuery[size];
        }
    };
}
