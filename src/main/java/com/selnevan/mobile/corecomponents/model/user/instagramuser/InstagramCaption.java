/*
 * Carries a caption's text and its user between Android components as a Parcelable. The
 * constructor first lets the parent read its own fields, then reads text and user in exactly the
 * order writeToParcel writes them. InstagramCaptionCreator rebuilds instances through that
 * constructor.
 */
package com.selnevan.mobile.corecomponents.model.user.instagramuser;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

public class InstagramCaption extends BaseModel {

    String text;
    InstagramUser user;

    protected InstagramCaption(Parcel in) {
        super(in);
        text = in.readString();
        user = (InstagramUser) in.readValue(InstagramUser.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        // writeValue records the value's type before the value itself, so a null user survives the
        // round trip and readValue restores it.
        dest.writeValue(user);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InstagramCaption> CREATOR = new InstagramCaptionCreator();

    /**
     * Text contained in this caption.
     */
    public String getText() {
        return text;
    }

    /**
     * User attached to this caption.
     */
    public InstagramUser getUser() {
        return user;
    }
}
