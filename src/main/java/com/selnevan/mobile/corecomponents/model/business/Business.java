/*
 * Models a business listing that is built from JSON, passed between Android components as a Parcel
 * and shown as a single map marker. Gson fills the fields, and BusinessTypeAdapter chooses between
 * Business and Franchise from the "_class" key. The Parcel constructor and writeToParcel move the
 * same fields in one fixed order, after the SearchItem part. The geo field feeds the location
 * outputs: the LatLng, the address and coordinate strings, the distance text and the sharable
 * link. Name and uniqueId together decide equality and hashing, and the static comparator orders
 * lists by past-search flag, then by name.
 */
package com.selnevan.mobile.corecomponents.model.business;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.MapModel;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.Rank;
import com.selnevan.mobile.corecomponents.model.SearchItem;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.location.Geo;
import com.selnevan.mobile.corecomponents.model.menu.Menu;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * This represent the Model for Bussiness
 * In this class have the getter and setter for elements and attributes that integrate the Bussiness
 */
public class Business extends SearchItem implements MapModel {
    /**
     * These values equal the case labels in BusinessTypeAdapter, which picks the concrete class
     * from the JSON "_class" string.
     */
    public static final String BUSINESS_INSTANCE = "MF5Business";
    public static final String FRANCHISE_INSTANCE = "MF5Franchise";

    String type;
    String name;
    String uniqueId = "dummyString";
    String priceTier;
    String link;
    Geo geo;
    Contact contact;
    Stats stats;
    BusinessDetails businessDetails;
    /**
     * Filled from the JSON key "todaysHours" rather than from the field name.
     */
    @SerializedName("todaysHours")
    BusinessHour businessHour;

    /**
     * The lists start empty, so an instance made through the no-argument constructor has empty
     * lists for absent JSON keys. Only the Parcel constructor can set them to null.
     */
    ArrayList<Category> categories = new ArrayList<>();

    ArrayList<Menu> menus = new ArrayList<>();
    ArrayList<Photo> photos = new ArrayList<>();
    ArrayList<Rank> ranks = new ArrayList<>();
    ArrayList<Selection> selections = new ArrayList<>();

    /**
     * Puts past searches first, then sorts by name. Boolean.compareTo ranks false below true, so
     * the result is negated: a past search against a fresh one gives -1 and sorts first. Two
     * entries with the same flag fall through to the case-sensitive name comparison.
     */
    public static Comparator<Business> BusinessComparator = new Comparator<Business>() {
        @Override
        public int compare(Business lhs, Business rhs) {
            Boolean lhsBoolean = Boolean.valueOf(lhs.isPastSearch);
            Boolean rhsBoolean = Boolean.valueOf(rhs.isPastSearch);
            int result = lhsBoolean.compareTo(rhsBoolean);

            if (result != 0) {
                return -result;
            } else {
                return lhs.getName().compareTo(rhs.getName());
            }
        }
    };

    public Business() {

    }

    /**
     * @param color color applied to the dollar signs past the price tier
     * @return cs
     */
    public SpannableStringBuilder getPriceTier(int color) {
        // The colour span runs from index priceTier to the end of "$$$$". A tier of "2" colours
        // the last two signs (indexes 2 and 3). A null or "0" tier gives an empty builder, and so
        // does a non-numeric tier through the catch.
        SpannableStringBuilder cs = new SpannableStringBuilder("$$$$");
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        int end = 0;

        try {
            if (priceTier != null)
                end = Integer.valueOf(priceTier);
        } catch (Exception ex) {
            return new SpannableStringBuilder("");
        }
        if (end != 0)
            cs.setSpan(fcs, end, cs.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        else
            cs = new SpannableStringBuilder("");
        return cs;
    }

    /**
     * Produces marker text such as "1.2 mi - <street>, <location desc>". Without a user location,
     * only the address is used.
     */
    @Override
    public String getMarkerSnippet(Location userLocation) {
        if (userLocation != null) {
            return formattedDistanceFrom(userLocation) + " - " + getFormattedAddress();
        } else {
            return getFormattedAddress();
        }
    }

    /**
     * Null here goes with hasMultipleMapModels returning false: a Business is one marker with no
     * child models.
     */
    @Override
    public ArrayList<? extends MapModel> getAllMapModels() {
        return null;
    }

    @Override
    public Business getBusiness() {
        return this;
    }

    @Override
    public boolean hasMultipleMapModels() {
        return false;
    }

    @Override
    public String getBusinessName() {
        return getName();
    }

    /**
     * Null when geo is missing, so callers must check before placing a marker.
     */
    @Override
    public LatLng getLatLng() {
        LatLng latLng = null;
        if (geo != null) {
            double latitude = geo.getLatitude();
            double longitude = geo.getLongitude();
            latLng = new LatLng(latitude, longitude);
        }
        return latLng;
    }

    public static final Parcelable.Creator<Business> CREATOR = new Parcelable.Creator<Business>() {
        @Override
        public Business createFromParcel(Parcel in) {
            return new Business(in);
        }

        @Override
        public Business[] newArray(int size) {
            return new Business[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the SearchItem part
     * read by super. A change on one side must be mirrored on the other, or every later value is
     * read from the wrong position.
     */
    public Business(Parcel source) {
        super(source);

        name = source.readString();
        uniqueId = source.readString();

        priceTier = source.readString();
        type = source.readString();
        link = source.readString();

        geo = (Geo) source.readValue(Geo.class.getClassLoader());
        contact = (Contact) source.readValue(Contact.class.getClassLoader());
        stats = (Stats) source.readValue(Stats.class.getClassLoader());
        businessDetails = (BusinessDetails) source.readValue(BusinessDetails.class.getClassLoader());
        businessHour = (BusinessHour) source.readValue(BusinessHour.class.getClassLoader());

        // Each list is preceded by a flag byte. A 1 means a list follows; a 0 means the list was
        // null when written, so null replaces the empty default list.
        if (source.readByte() == 1) {
            categories = new ArrayList<>();
            source.readList(categories, Category.class.getClassLoader());
        } else {
            categories = null;
        }

        if (source.readByte() == 1) {
            menus = new ArrayList<>();
            source.readList(menus, Menu.class.getClassLoader());
        } else {
            menus = null;
        }

        if (source.readByte() == 1) {
            photos = new ArrayList<>();
            source.readList(photos, Photo.class.getClassLoader());
        } else {
            photos = null;
        }

        if (source.readByte() == 1) {
            ranks = new ArrayList<>();
            source.readList(ranks, Rank.class.getClassLoader());
        } else {
            ranks = null;
        }

        if (source.readByte() == 1) {
            selections = new ArrayList<>();
            source.readList(selections, Selection.class.getClassLoader());
        } else {
            selections = null;
        }

    }

    public BusinessHour getBusinessHour() {
        return businessHour;
    }

    public void setBusinessHour(BusinessHour businessHour) {
        this.businessHour = businessHour;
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

    public void setPriceTier(String priceTier) {
        this.priceTier = priceTier;
    }

    public String getPriceTier() {
        return priceTier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    /**
     * Gives "<street>, <location desc>" when geo has a location, the street alone when it does
     * not, and an empty string when there is no geo.
     */
    public String getFormattedAddress() {
        if (geo == null) {
            return "";
        }
        if (geo.getLocation() != null)
            return geo.getStreet() + ", " + geo.getLocation().getDesc();
        return geo.getStreet();
    }

    /**
     * Takes the coordinates from geo's location, not from geo itself as getLatLng does. They are
     * joined by a comma with no space, for example "40.7,-74.0".
     */
    public String getFormattedLatLng() {
        if (geo != null && geo.getLocation() != null)
            return geo.getLocation().getLatitude() + "," + geo.getLocation().getLongitude();
        else
            return "";
    }

    public String getLocationDescription() {
        if (geo == null || geo.getLocation() == null) {
            return "";
        }
        return geo.getLocation().getDesc();
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Stats getStats() {
        return stats;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public BusinessDetails getBusinessDetails() {
        return businessDetails;
    }

    public void setBusinessDetails(BusinessDetails businessDetails) {
        this.businessDetails = businessDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order defines the Parcel layout that the Parcel constructor reads back. A list
     * that is empty, not null, still writes flag 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(uniqueId);
        dest.writeString(priceTier);
        dest.writeString(type);
        dest.writeString(link);
        dest.writeValue(geo);
        dest.writeValue(contact);
        dest.writeValue(stats);
        dest.writeValue(businessDetails);
        dest.writeValue(businessHour);

        if (categories == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(categories);
        }

        if (menus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(menus);
        }

        if (photos == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(photos);
        }

        if (ranks == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(ranks);
        }

        if (selections == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(selections);
        }

    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<Menu> menus) {
        this.menus = menus;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    public ArrayList<Rank> getRanks() {
        return ranks;
    }

    public void setRanks(ArrayList<Rank> ranks) {
        this.ranks = ranks;
    }

    public ArrayList<Selection> getSelections() {
        return selections;
    }

    public void setSelections(ArrayList<Selection> selections) {
        this.selections = selections;
    }

    /**
     * Returns an empty string when geo or the user location is missing, or when the distance is
     * over 50 miles. Otherwise it returns the miles value plus " mi": 3.4 gives "3.4 mi", and
     * exactly 50.0 is still shown.
     */
    public String formattedDistanceFrom(Location userLocation) {
        if (geo == null) return "";

        if (userLocation == null) return "";

        double distance = distanceFrom(userLocation);

        if (distance > 50) {
            return "";
        } else {
            return distance + " mi";
        }
    }

    /**
     * Returns 0.0 when there is no geo. Otherwise userLocation is dereferenced directly, so it
     * must be non-null.
     */
    public double distanceFrom(Location userLocation) {
        double distance;

        if (geo == null) {
            distance = 0.0;
        } else {
            double storeLatitude = geo.getLatitude();
            double storeLongitude = geo.getLongitude();
            float[] distanceArray = new float[4];

            // Location.distanceBetween puts the distance in meters into element 0. That value is
            // multiplied by 0.00062 to get miles (2000 m gives 1.24) and then passed to
            // ModelHelper.roundTo with a precision argument of 1.
            Location.distanceBetween(userLocation.getLatitude(), userLocation.getLongitude(), storeLatitude, storeLongitude, distanceArray);

            //In miles
            distance = ModelHelper.roundTo(distanceArray[0] * 0.00062, 1);
        }

        return distance;
    }

    /**
     * Builds the relative path "biz/<name with spaces as dashes>/<location uniqueId>/<id>"; a name
     * of "Blue Cafe" gives "biz/Blue-Cafe/...". If name, geo or its location is null, the
     * exception is caught and the path built so far is returned, such as just "biz/".
     */
    public StringBuilder getSharableLink() {
        StringBuilder sb = new StringBuilder();

        try {
            sb.append("biz/");
            sb.append(name.replace(" ", "-"));
            sb.append("/");
            sb.append(geo.getLocation().getUniqueId());
            sb.append("/");
            sb.append(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sb;
    }

    /**
     * Instances are equal only when they share the runtime class, the name and the uniqueId, where
     * two null uniqueIds count as equal. A Franchise therefore never equals a plain Business. The
     * receiver's name must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Business business = (Business) o;
        return name.equals(business.name) && (uniqueId == null ? business.uniqueId == null : uniqueId.equals(business.uniqueId));
    }

    /**
     * Hashes the same two fields that equals compares, so equal objects get equal hashes. The
     * uniqueId term is added only when uniqueId is non-null.
     */
    @Override
    public int hashCode() {
        int result = name.hashCode();
        if (uniqueId != null)
            result = 31 * result + uniqueId.hashCode();
        return result;
    }

    /**
     * Gson deserializer that reads "_class" to choose the concrete type. "MF5Franchise" yields a
     * Franchise, and any other value yields a Business.
     */
    public static final class BusinessTypeAdapter implements JsonDeserializer<Business> {

        @Override
        public Business deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            Business business = null;

            try {
                JsonObject businessObject = json.getAsJsonObject();
                String classString = businessObject.get("_class").getAsString();
                switch (classString) {
                    case "MF5Business":
                        business = ModelHelper.parseJson(businessObject.toString(), Business.class);
                        break;

                    case "MF5Franchise":
                        business = ModelHelper.parseJson(businessObject.toString(), Franchise.class);
                        break;

                    default:
                        business = ModelHelper.parseJson(businessObject.toString(), Business.class);
                        break;

                }

            } catch (Exception ex) {
                // A missing "_class" key makes get return null, and getAsString then throws.
                // Control lands here, and the whole element is parsed as a plain Business.
                ex.printStackTrace();
                business = ModelHelper.parseJson(json.toString(), Business.class);
            }

            return business;
        }

    }

}
