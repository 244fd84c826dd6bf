/*
 * Extends Photo with tags, like and comment counts held as strings, an author, a location and a
 * caption, and flattens them into Android Parcels. writeToParcel lets the parent write first and
 * then appends the six extra fields. InstagramPhotoCreator rebuilds an object by passing the
 * Parcel to the protected constructor, which reads those fields back.
 */
package com.selnevan.mobile.corecomponents.model.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.user.instagramuser.InstagramCaption;
import com.selnevan.mobile.corecomponents.model.user.instagramuser.InstagramLocation;
import com.selnevan.mobile.corecomponents.model.user.instagramuser.InstagramUser;

public class InstagramPhoto extends Photo implements Parcelable {

    /**
     * The framework looks this field up by the name CREATOR when unparceling, so it must keep that
     * name.
     */
    public static final Parcelable.Creator<InstagramPhoto> CREATOR = new InstagramPhotoCreator();
    String commentCount;
    InstagramCaption instagramCaption;
    InstagramUser instagramUser;
    String likeCount;
    InstagramLocation location;
    String tags;

    public InstagramPhoto() {
    }

    /**
     * Reads must match writeToParcel one for one: parent fields, then tags, likeCount,
     * commentCount, user, location and caption. A mismatch shifts every later value.
     */
    protected InstagramPhoto(Parcel in) {
        super(in);
        this.tags = in.readString();
        this.likeCount = in.readString();
        this.commentCount = in.readString();
        this.instagramUser = (InstagramUser) in.readValue(InstagramUser.class.getClassLoader());
        this.location = (InstagramLocation) in.readValue(InstagramLocation.class.getClassLoader());
        this.instagramCaption = (InstagramCaption) in.readValue(InstagramCaption.class.getClassLoader());
    }

    /**
     * Zero means the flattened data holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getCommentCount() {
        return this.commentCount;
    }

    public InstagramCaption getInstagramCaption() {
        return this.instagramCaption;
    }

    public InstagramUser getInstagramUser() {
        return this.instagramUser;
    }

    public String getLikeCount() {
        return this.likeCount;
    }

    public InstagramLocation getLocation() {
        return this.location;
    }

    public String getTags() {
        return this.tags;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.tags);
        dest.writeString(this.likeCount);
        dest.writeString(this.commentCount);
        dest.writeValue(this.instagramUser);
        dest.writeValue(this.location);
        dest.writeValue(this.instagramCaption);
    }
}
