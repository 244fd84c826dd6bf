/*
 * Holds a Photo with a bucket list item message and moves it across Android Parcels; field for
 * field it matches the photo variant of the item message. Each layer writes its parent's fields
 * first. The Parcel constructor reads them back through super(in) in the same sequence, ending
 * with the photo.
 */
package com.selnevan.mobile.corecomponents.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.photo.Photo;

public class BucketListItemViaInstagramMessage extends BucketListItemMessage implements Parcelable {

    Photo photo;

    public BucketListItemViaInstagramMessage() {
        super();
    }

    protected BucketListItemViaInstagramMessage(Parcel in) {
        super(in);
        // Must come after super(in), since the photo sits behind the Message, bucket list and item
        // data in the stream.
        photo = (Photo) in.readValue(Photo.class.getClassLoader());
    }

    /**
     * Unparcelling through this CREATOR rebuilds this exact class, so the photo is not lost to a
     * parent type.
     */
    public static final Creator<BucketListItemViaInstagramMessage> CREATOR = new Creator<BucketListItemViaInstagramMessage>() {
        @Override
        public BucketListItemViaInstagramMessage createFromParcel(Parcel in) {
            return new BucketListItemViaInstagramMessage(in);
        }

        @Override
        public BucketListItemViaInstagramMessage[] newArray(int size) {
            return new BucketListItemViaInstagramMessage[size];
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
        // Written last, which keeps it in step with the constructor's final readValue.
        dest.writeValue(photo);
    }
}
