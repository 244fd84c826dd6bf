/*
 * Pairs the BaseModel fields with a message and a read flag, and carries them across a Parcel in a
 * fixed order. There are no setters, so both fields are only filled by whatever builds the object
 * or by the Parcel constructor.
 */
package com.selnevan.mobile.corecomponents.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.message.Message;

/**
 * A notification for the signed-in user: the activity message it tells of and whether it has been
 * read.
 */
public class Notification extends BaseModel {

    Message message;
    boolean read;

    public Notification() {
    }

    protected Notification(Parcel in) {
        super(in);
        // A message written as null by writeValue comes back as null.
        message = (Message) in.readValue(Message.class.getClassLoader());
        // The flag travels as one byte: 1 for read, 0 for unread. Any nonzero byte reads back as
        // true.
        read = in.readByte() != 0;
    }

    public Message getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(message);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
