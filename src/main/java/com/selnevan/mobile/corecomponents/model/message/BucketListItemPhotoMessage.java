/*
 * Adds a Photo to a bucket list item message and carries it through Android Parcel round trips.
 * The Parcel holds the Message data, then the bucket list, then the item, then the photo, because
 * each layer writes its parent's part first. The Parcel constructor reads through the same chain,
 * so any new field must be appended at the same point on both sides.
 */
package com.selnevan.mobile.corecomponents.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.photo.Photo;

public class BucketListItemPhotoMessage extends BucketListItemMessage implements Parcelable {

    Photo photo;

    public BucketListItemPhotoMessage() {
        super();
    }

    protected BucketListItemPhotoMessage(Parcel in) {
        super(in);
        // The photo is read last because writeToParcel writes it after every inherited field.
        photo = (Photo) in.readValue(Photo.class.getClassLoader());
    }

    public static final Creator<BucketListItemPhotoMessage> CREATOR = new Creator<BucketListItemPhotoMessage>() {
        @Override
        public BucketListItemPhotoMessage createFromParcel(Parcel in) {
            return new BucketListItemPhotoMessage(in);
        }

        @Override
        public BucketListItemPhotoMessage[] newArray(int size) {
            return new BucketListItemPhotoMessage[size];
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
        // Parcel.writeValue accepts null, so a message without a photo still round-trips.
        dest.writeValue(photo);
    }
}
