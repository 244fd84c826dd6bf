/*
 * Parcelable record of a photo deletion: the Photo removed, its position and a count of deleted
 * photos. Unlike the BaseModel subclasses it carries no id or _class, and its parcel layout is
 * position, then count, then the photo.
 */
package com.selnevan.mobile.corecomponents.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.photo.Photo;

public class PhotoDeleteAction implements Parcelable {
    Photo photo;
    int position;
    int numberOfPhotosDeleted;

    public int getNumberOfPhotosDeleted() {
        return numberOfPhotosDeleted;
    }

    public Photo getPhoto() {
        return photo;
    }

    public int getPosition() {
        return position;
    }

    public void setNumberOfPhotosDeleted(int numberOfPhotosDeleted) {
        this.numberOfPhotosDeleted = numberOfPhotosDeleted;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public PhotoDeleteAction() {

    }

    /**
     * Fields are read in the order writeToParcel emits them, which differs from declaration order;
     * the photo comes last via readValue, so a null photo is restored as null.
     */
    protected PhotoDeleteAction(Parcel in) {
        position = in.readInt();
        numberOfPhotosDeleted = in.readInt();
        photo = (Photo) in.readValue(Photo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

       // A new field must be appended here and read at the same position in the Parcel
       // constructor.
       dest.writeInt(position);
       dest.writeInt(numberOfPhotosDeleted);
       dest.writeValue(photo);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PhotoDeleteAction> CREATOR = new Parcelable.Creator<PhotoDeleteAction>() {
        @Override
        public PhotoDeleteAction createFromParcel(Parcel in) {
            return new PhotoDeleteAction(in);
        }

        @Override
        public PhotoDeleteAction[] newArray(int size) {
            return new PhotoDeleteAction[size];
        }
    };
}
