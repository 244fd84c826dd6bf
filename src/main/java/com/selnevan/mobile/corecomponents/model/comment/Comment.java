/*
 * Holds a comment's text, creation time string and author on top of BaseModel, and carries them
 * across a Parcel in a fixed order. created stays a raw string in the stated format and is not
 * parsed here. Only the text can be changed after creation, through setText.
 */
package com.selnevan.mobile.corecomponents.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

/**
 * A comment: its text, when it was made ("yyyy-MM-dd HH:mm:ss", UTC) and who made it.
 */
public class Comment extends BaseModel {

    String text;
    String created;
    User user;

    public Comment() {
    }

    /**
     * Base fields, then text, created and user, as writeToParcel writes them.
     */
    protected Comment(Parcel in) {
        super(in);
        text = in.readString();
        created = in.readString();
        // A null author written by writeValue reads back as null.
        user = (User) in.readValue(User.class.getClassLoader());
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreated() {
        return created;
    }

    public User getUser() {
        return user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The BaseModel fields go first, so they line up with the super(in) call in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeString(created);
        dest.writeValue(user);
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
