/*
 * Models one entry of a bucket list: a business, its checked-off state, timestamps, an owner, the
 * parent list and a feed of comments. It implements MapModel by passing location, name and snippet
 * queries on to the business, and two items are equal when their businesses are equal. The Parcel
 * constructor and writeToParcel must keep the same field order, with BaseModel's part first.
 * Static comparators order items for display: each puts unchecked items before checked ones, then
 * ranks by distance, name or creation time.
 */
package com.selnevan.mobile.corecomponents.model.bucketlists;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.selnevan.mobile.corecomponents.interfaces.MapModel;
import com.selnevan.mobile.corecomponents.model.BaseModel;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.comment.BucketListItemComment;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BucketListItem extends BaseModel implements MapModel{

    /**
     * Starts empty for items made with the no-arg constructor; a parcel with a 0x00 flag restores
     * it as null.
     */
    ArrayList<BucketListItemComment> feed = new ArrayList<>();
    boolean checkedOff;
    String created;
    String updated;
    User user;
    Business business;
    BucketList bucketList;

    public BucketListItem() {

    }

    protected BucketListItem(Parcel in) {
        super(in);
        // Any nonzero byte reads as checked, which matches the 0x01 or 0x00 that writeToParcel
        // writes.
        checkedOff = in.readByte() != 0x00;
        created = in.readString();
        updated = in.readString();
        user = (User) in.readValue(User.class.getClassLoader());
        business = (Business) in.readValue(Business.class.getClassLoader());
        // The parent BucketList is written in full through its own writeToParcel, not as a
        // reference.
        bucketList = (BucketList) in.readValue(BucketList.class.getClassLoader());
        if (in.readByte() == 0x01) {
            feed = new ArrayList<BucketListItemComment>();
            in.readList(feed, BucketListItemComment.class.getClassLoader());
        } else {
            feed = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BucketListItem> CREATOR = new BucketListItemCreator();

    public BucketList getBucketList() {
        return bucketList;
    }

    @Override
    public Business getBusiness() {
        return business;
    }

    public String getCreated() {
        return created;
    }

    public ArrayList<BucketListItemComment> getFeed() {
        return feed;
    }

    /**
     * Builds the owner name, /bucket-lists/, the parent list id, /item/ and then this id. A thrown
     * exception is printed and the partly built text is returned; with a user but no parent list,
     * the text stops after /bucket-lists/.
     */
    public StringBuilder getSharableLink() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(user.getFormattedUserName());
            sb.append("/bucket-lists/");
            sb.append(bucketList.getId());
            sb.append("/item/");
            sb.append(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    public String getUpdated() {
        return updated;
    }

    public User getUser() {
        return user;
    }

    public boolean isCheckedOff() {
        return checkedOff;
    }

    public void setBucketList(BucketList bucketList) {
        this.bucketList = bucketList;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public void setCheckedOff(boolean checkedOff) {
        this.checkedOff = checkedOff;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setFeed(ArrayList<BucketListItemComment> feed) {
        this.feed = feed;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (checkedOff ? 0x01 : 0x00));
        dest.writeString(created);
        dest.writeString(updated);
        dest.writeValue(user);
        dest.writeValue(business);
        dest.writeValue(bucketList);
        if (feed == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(feed);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BucketListItem)) {
            return false;
        }
        final BucketListItem otherId = (BucketListItem) obj;
        // Equality ignores the id, the checked state and the timestamps. Two items match when
        // Business.equals says their businesses match, so collections that rely on equals treat
        // items for the same business as duplicates.
        return this.business.equals(otherId.business);
    }

    @Override
    public int hashCode() {
        // Hashes only the business, so items that are equal under equals share a hash code.
        return business.hashCode();
    }

    // BEGIN: Implementation of MapModel

    @Override
    public boolean hasMultipleMapModels() {
        // Each MapModel answer comes from the business. Without a business, hasMultipleMapModels
        // gives false, and getLatLng and getMarkerSnippet give null.
        if (business != null)
            return business.hasMultipleMapModels();
        else return false;
    }

    @Override
    public LatLng getLatLng() {
        return business != null ? business.getLatLng() : null;
    }

    @Override
    public String getBusinessName() {
        return business != null ? business.getName() : "null";
    }

    @Override
    public String getMarkerSnippet(Location location) {
        return business != null ? business.getMarkerSnippet(location) : null;
    }

    @Override
    public ArrayList<? extends MapModel> getAllMapModels() {
        return business.getAllMapModels();
    }

    // END: Implementation of MapModel

    public static Comparator<BucketListItem> getBucketListItemDateComparator(final Location location) {
        // Ranks items without reading their dates. After the checked-off split it orders by
        // distance from location, nearest first, or by case-sensitive business name when location
        // is null. Every item compared needs a business.
        return new Comparator<BucketListItem>() {
            @Override
            public int compare(BucketListItem lhs, BucketListItem rhs) {
                final String leftName = lhs.getBusiness().getName();
                final String rightName = rhs.getBusiness().getName();
                // Boolean.compareTo orders false before true, so an unchecked lhs against a
                // checked rhs gives a negative result and lhs sorts first.
                int x = Boolean.valueOf(lhs.isCheckedOff()).compareTo(rhs.isCheckedOff()); // Put unchecked things on top of the list, give preference to unchecked things
                if (x == 0) {
                    // Sort by distance from our location, if possible.
                    if (location != null) {
                        final double leftVal = lhs.getBusiness().distanceFrom(location);
                        final double rightVal = rhs.getBusiness().distanceFrom(location);
                        // Ascending distance: a business 2.0 away sorts before one 5.0 away, in
                        // whatever unit distanceFrom returns.
                        return Double.valueOf(leftVal).compareTo(Double.valueOf(rightVal));
                    } else {
                        return leftName.compareTo(rightName);
                    }
                }
                return x;
            }
        };
    }

    // Comparators

    public static Comparator<BucketListItem> BucketListItemNameComparator = new Comparator<BucketListItem>() {
        @Override
        public int compare(BucketListItem lhs, BucketListItem rhs) {
            // Uppercasing makes the order ignore case: "apple" and "Banana" become APPLE and
            // BANANA, so apple comes first. The raw strings would put Banana first, because
            // uppercase letters sort below lowercase ones.
            String leftName = lhs.getBusiness().getName().toUpperCase();
            String rightName = rhs.getBusiness().getName().toUpperCase();
            int x = Boolean.valueOf(lhs.isCheckedOff()).compareTo(rhs.isCheckedOff()); // Put unchecked things on top of the list, give preference to unchecked things
            if (x == 0) {
                return leftName.compareTo(rightName);
            } else {
                return x;
            }
        }
    };

    public static Comparator<BucketListItem> BucketListItemDateComparator = new Comparator<BucketListItem>() {
        @Override
        public int compare(BucketListItem lhs, BucketListItem rhs) {
            final String leftDate = lhs.getCreated();
            final String rightDate = rhs.getCreated();
            int x = Boolean.valueOf(lhs.isCheckedOff()).compareTo(rhs.isCheckedOff()); // Put unchecked things on top of the list, give preference to unchecked things
            if (x == 0) {
                try {
                    // Created for each comparison, so no SimpleDateFormat instance, which is not
                    // thread-safe, is shared between calls; both strings are parsed as UTC times
                    // in the yyyy-MM-dd HH:mm:ss pattern.
                    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    final Date date1 = format.parse(leftDate);
                    // The operands are reversed, comparing right against left, so the later
                    // creation time sorts first.
                    return format.parse(rightDate).compareTo(date1);
                } catch (Exception e) {
                    // Fall back to comparing the raw date strings, newest first
                    return rightDate.compareTo(leftDate);
                }
            } else {
                return x;
            }
        }
    };
}
