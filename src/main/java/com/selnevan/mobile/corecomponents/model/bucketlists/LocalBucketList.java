/*
 * Holds a compact copy of a bucket list: its name, counts and owner, plus the business ids of its
 * items, kept as a full set and also split into checked-off and unchecked sets. It is built from a
 * BucketList, parceled with a flag byte before each id list, and used to test whether a business
 * appears in a list. getNumberOfOccurences turns that test into a label showing how many lists
 * hold a given business.
 */
package com.selnevan.mobile.corecomponents.model.bucketlists;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.StringResources;
import com.selnevan.mobile.corecomponents.model.BaseModel;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.util.ArrayList;

public class LocalBucketList extends BaseModel {

    int numItems;
    int numMembers;

    String name;

    /**
     * Gson maps the JSON keys businessIds, checkedOffBusinessIds and uncheckedOffBusinessIds onto
     * these fields. Each list starts empty, so the BucketList constructor can append without a
     * null check.
     */
    @SerializedName("businessIds")
    ArrayList<String> businessIDs = new ArrayList<>();

    @SerializedName("checkedOffBusinessIds")
    ArrayList<String> checkedOffBusinessIDs = new ArrayList<>();

    @SerializedName("uncheckedOffBusinessIds")
    ArrayList<String> uncheckedOffBusinessIDs = new ArrayList<>();

    User user;

    public LocalBucketList() {

    }

    protected LocalBucketList(Parcel in) {
        super(in);
        // The name is read before the counts, unlike the field order, because writeToParcel writes
        // it first; both sides must keep the same sequence.
        name = in.readString();
        numItems = in.readInt();
        numMembers = in.readInt();
        if (in.readByte() == 0x01) {
            businessIDs = new ArrayList<String>();
            in.readList(businessIDs, String.class.getClassLoader());
        } else {
            businessIDs = null;
        }
        if (in.readByte() == 0x01) {
            checkedOffBusinessIDs = new ArrayList<String>();
            in.readList(checkedOffBusinessIDs, String.class.getClassLoader());
        } else {
            checkedOffBusinessIDs = null;
        }
        if (in.readByte() == 0x01) {
            uncheckedOffBusinessIDs = new ArrayList<String>();
            in.readList(uncheckedOffBusinessIDs, String.class.getClassLoader());
        } else {
            uncheckedOffBusinessIDs = null;
        }
        // The user is the last field in the stream, after the three flagged lists.
        user = (User) in.readValue(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeInt(numItems);
        dest.writeInt(numMembers);
        if (businessIDs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(businessIDs);
        }
        if (checkedOffBusinessIDs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(checkedOffBusinessIDs);
        }
        if (uncheckedOffBusinessIDs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(uncheckedOffBusinessIDs);
        }
        dest.writeValue(user);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies the id, name and counts, then walks the items once. Every business id goes into
     * businessIDs and also into exactly one of the checked-off or unchecked lists, and a business
     * listed twice appears twice. Each item needs a business, and the owner is not copied, so user
     * stays null.
     */
    public LocalBucketList(BucketList bucketList) {
        this.id = bucketList.getId();
        this.name = bucketList.getName();
        this.numItems = bucketList.getNumItems();
        this.numMembers = bucketList.getNumMembers();
        // A null item list leaves all three id lists empty.
        if (bucketList.getItems() != null) {
            for (BucketListItem bucketListItem : bucketList.getItems()) {
                this.businessIDs.add(bucketListItem.getBusiness().getId());
                if (bucketListItem.isCheckedOff()) {
                    this.checkedOffBusinessIDs.add(bucketListItem.getBusiness().getId());
                } else {
                    this.uncheckedOffBusinessIDs.add(bucketListItem.getBusiness().getId());
                }
            }
        }
    }

    /**
     * Android reads this public static field by name to rebuild LocalBucketList objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<LocalBucketList> CREATOR = new LocalBucketListCreator();

    /**
     * Counts the lists whose businessIDs hold the business id and appends that count to the
     * bucket_list string. For example, three lists with two holding the business give the label
     * followed by " (2)"; a null list or zero matches give the label alone.
     */
    public static String getNumberOfOccurences(Context context, Business business, ArrayList<LocalBucketList> bucketList) {
        int count = 0;
        String result;
        if (bucketList != null) {
            for (LocalBucketList localBucketList : bucketList) {
                if (localBucketList.containsBusiness(business)) {
                    count++;
                }
            }
            if (count == 0) {
                result = context.getString(StringResources.bucket_list);
            } else {
                result = context.getString(StringResources.bucket_list) + " (" + String.valueOf(count) + ")";
            }
        } else {
            result = context.getString(StringResources.bucket_list);
        }
        return result;
    }


    public ArrayList<String> getBusinessIDs() {
        return businessIDs;
    }

    public ArrayList<String> getCheckedOffBusinessIDs() {
        return checkedOffBusinessIDs;
    }

    public String getName() {
        return name;
    }

    public int getNumItems() {
        return numItems;
    }

    public int getNumMembers() {
        return numMembers;
    }

    public ArrayList<String> getUncheckedOffBusinessIDs() {
        return uncheckedOffBusinessIDs;
    }

    public User getUser() {
        return user;
    }

    public void setBusinessIDs(ArrayList<String> businessIDs) {
        this.businessIDs = businessIDs;
    }

    public void setCheckedOffBusinessIDs(ArrayList<String> checkedOffBusinessIDs) {
        this.checkedOffBusinessIDs = checkedOffBusinessIDs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumItems(int numItems) {
        this.numItems = numItems;
    }

    public void setNumMembers(int numMembers) {
        this.numMembers = numMembers;
    }

    public void setUncheckedOffBusinessIDs(ArrayList<String> uncheckedOffBusinessIDs) {
        this.uncheckedOffBusinessIDs = uncheckedOffBusinessIDs;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean containsBusiness(Business business) {
        // Matches by id through String equality, whether or not the business is checked off.
        return businessIDs.contains(business.getId());
    }
}
