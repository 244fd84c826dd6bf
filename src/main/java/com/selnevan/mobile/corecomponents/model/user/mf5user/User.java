/*
 * Models an app member for display, editing and Parcel transfer. Lombok's @Data generates getters,
 * setters and toString for the fields, while equals and hashCode are written out here and use only
 * the BaseModel id. The Parcel constructor reads the base part, four strings, the following byte,
 * then the four detail objects, in the order writeToParcel writes them. getFormattedUserName and
 * getFullName build the display strings from the name fields.
 */
package com.selnevan.mobile.corecomponents.model.user.mf5user;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

import lombok.Data;

/**
 * A member of the app, or an Instagram user (_class "InstagramUser"). The field names are the
 * JSON names the server reads and sends, since the user is also posted back whole on edit.
 */
@Data
public class User extends BaseModel {

    //Attributes
    String userName;
    String firstName;
    String lastName;
    String profilePicture;
    /**
     * Travels through a Parcel as one byte, 1 for true and 0 for false.
     */
    boolean following;
    MF5UserPrivateInfo privateInfo;
    MF5UserDetails details;
    MF5UserNetworks networks;
    MF5UserStats stats;

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public User() {
        //Empty constructor
    }

    /**
     * Base fields, the four strings, the following flag, then the four parts, as writeToParcel
     * writes them.
     */
    protected User(Parcel in) {
        super(in);
        userName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        profilePicture = in.readString();
        // Any nonzero byte reads as true.
        following = in.readByte() != 0;
        privateInfo = (MF5UserPrivateInfo) in.readValue(MF5UserPrivateInfo.class.getClassLoader());
        details = (MF5UserDetails) in.readValue(MF5UserDetails.class.getClassLoader());
        networks = (MF5UserNetworks) in.readValue(MF5UserNetworks.class.getClassLoader());
        stats = (MF5UserStats) in.readValue(MF5UserStats.class.getClassLoader());
    }

    /**
     * The user name as shown and as used in shared links; the full name when there is none.
     */
    public String getFormattedUserName() {
        if (userName != null) {
            return userName;
        }
        // Unlike getFullName, null parts are not dropped here. "Ann" and "Lee" give "Ann Lee", but
        // a null lastName gives "Ann null" through string concatenation.
        return firstName + " " + lastName;
    }

    /**
     * First and last name with a space between; a missing part is left out.
     */
    public String getFullName() {
        StringBuilder fullName = new StringBuilder();
        if (firstName != null) {
            fullName.append(firstName);
        }
        // An empty lastName is skipped as well as a null one, and the space is added only when
        // something precedes it. First name null with last name "Lee" gives "Lee"; "Ann" with
        // "Lee" gives "Ann Lee".
        if (lastName != null && !lastName.isEmpty()) {
            fullName.append(fullName.length() > 0 ? " " : "").append(lastName);
        }
        return fullName.toString();
    }

    /**
     * Users are the same when their ids are, whatever else was loaded for them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        User user = (User) o;
        // A null id equals only another null id, so two unsaved users with no id count as the
        // same.
        return id != null ? id.equals(user.id) : user.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(userName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(profilePicture);
        // Booleans are written as a single byte here; the constructor reads that byte back.
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeValue(privateInfo);
        dest.writeValue(details);
        dest.writeValue(networks);
        dest.writeValue(stats);
    }
}
