/*
 * Names the followed User for a Message and lets the pair cross Android Parcels. writeToParcel
 * puts the user after Message's data, and the Parcel constructor reads it back from that same
 * position after super(in).
 */
package com.selnevan.mobile.corecomponents.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

public class FollowMessage extends Message implements Parcelable {

    /**
     * Gson reads this field from the JSON key "followed".
     */
    @SerializedName("followed")
    User followedUser;

    public FollowMessage() {
        super();
    }

    protected FollowMessage(Parcel in) {
        super(in);
        // User's class loader lets readValue rebuild the user; a null that was written comes back
        // as null.
        followedUser = (User) in.readValue(User.class.getClassLoader());
    }

    public static final Creator<FollowMessage> CREATOR = new Creator<FollowMessage>() {
        @Override
        public FollowMessage createFromParcel(Parcel in) {
            return new FollowMessage(in);
        }

        @Override
        public FollowMessage[] newArray(int size) {
            return new FollowMessage[size];
        }
    };

    public User getFollowedUser() {
        return followedUser;
    }

    public void setFollowedUser(User followedUser) {
        this.followedUser = followedUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after super.writeToParcel, matching the read that follows super(in).
        dest.writeValue(followedUser);
    }
}
