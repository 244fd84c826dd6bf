/*
 * Wraps a Photo in a Message and serializes it to an Android Parcel after the inherited Message
 * data. The Parcel constructor reads back in the same order: super(in) first, then the photo.
 */
package com.selnevan.mobile.corecomponents.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.photo.Photo;

public class PhotoMessage extends Message implements Parcelable {

    Photo photo;

    public PhotoMessage() {
        super();
    }

    protected PhotoMessage(Parcel in) {
        super(in);
        // The class loader is needed so readValue can rebuild a Photo.
        photo = (Photo) in.readValue(Photo.class.getClassLoader());
    }

    public static final Creator<PhotoMessage> CREATOR = new Creator<PhotoMessage>() {
        @Override
        public PhotoMessage createFromParcel(Parcel in) {
            return new PhotoMessage(in);
        }

        @Override
        public PhotoMessage[] newArray(int size) {
            return new PhotoMessage[size];
        }
    };

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Parcel.writeValue handles a null photo, so a message without one still round-trips.
        dest.writeValue(photo);
    }
}
