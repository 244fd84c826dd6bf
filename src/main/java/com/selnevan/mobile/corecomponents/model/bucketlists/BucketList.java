/*
 * Models a shared bucket list with its members, items, stored counts, name, timestamps, details
 * and owning user. It moves between Android components as a Parcelable, and the Parcel constructor
 * reads fields in the same order writeToParcel writes them. For JSON, the nested Gson type adapter
 * turns the list into a reduced BucketListSerializer that holds only the name, the details and the
 * joined member ids. getSharableLink builds a relative path from the owner and the id.
 */
package com.selnevan.mobile.corecomponents.model.bucketlists;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.BaseModel;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BucketList extends BaseModel{

    /**
     * Both lists start empty, so a list made with the no-arg constructor can be filled without a
     * null check; a parcel carrying a 0x00 flag sets them back to null.
     */
    ArrayList<User> members = new ArrayList<>();
    ArrayList<BucketListItem> items = new ArrayList<>();
    /**
     * numItems and numMembers are stored on their own and never recomputed from the lists, so they
     * can differ from the list sizes.
     */
    int numItems;
    int numMembers;
    String name;
    String created;
    String updated;

    @SerializedName("details")
    String details;

    User user;

    public BucketList() {

    }

    protected BucketList(Parcel in) {
        super(in);
        numItems = in.readInt();
        numMembers = in.readInt();
        name = in.readString();
        created = in.readString();
        updated = in.readString();
        details = in.readString();
        user = (User) in.readValue(User.class.getClassLoader());
        // Each list is preceded by a presence byte: 0x01 means a list follows, and any other value
        // yields null.
        if (in.readByte() == 0x01) {
            members = new ArrayList<User>();
            in.readList(members, User.class.getClassLoader());
        } else {
            members = null;
        }
        if (in.readByte() == 0x01) {
            items = new ArrayList<BucketListItem>();
            in.readList(items, BucketListItem.class.getClassLoader());
        } else {
            items = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(numItems);
        dest.writeInt(numMembers);
        dest.writeString(name);
        dest.writeString(created);
        dest.writeString(updated);
        dest.writeString(details);
        dest.writeValue(user);
        if (members == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(members);
        }
        if (items == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(items);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BucketList> CREATOR = new BucketListCreator();

    public String getCreated() {
        return created;
    }

    public String getDetails() {
        return details;
    }

    public ArrayList<BucketListItem> getItems() {
        return items;
    }

    public ArrayList<User> getMembers() {
        return members;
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

    /**
     * Produces the owner name, then /bucket-lists/, then this id. Any exception, such as a missing
     * user, is printed, and the builder comes back holding whatever was appended before it, which
     * is nothing when user is null.
     */
    public StringBuilder getSharableLink() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(user.getFormattedUserName());
            sb.append("/bucket-lists/");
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

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setItems(ArrayList<BucketListItem> items) {
        this.items = items;
    }

    public void setMembers(ArrayList<User> members) {
        this.members = members;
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

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public static final class BucketListSerializer {

        String name;
        String details;
        String members;

        /**
         * Copies only the name, the details and the members, with the member list passed to
         * ModelHelper.joinIds to become one string.
         */
        public BucketListSerializer(BucketList bucketList) {
            this.name = bucketList.getName();
            this.details = bucketList.getDetails();
            this.members = ModelHelper.joinIds(bucketList.getMembers());
        }
    }

    public static final class BucketListTypeAdapter implements JsonSerializer<BucketList> {

        @Override
        public JsonElement serialize(BucketList object, Type type, JsonSerializationContext context) {
            final BucketListSerializer bucketList = new BucketListSerializer(object);
            return ModelHelper.toJsonTree(bucketList);
        }
    }
}
