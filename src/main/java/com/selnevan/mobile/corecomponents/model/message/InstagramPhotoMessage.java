/*
 * Attaches a Photo to a Message and lets it cross Android Parcels. Its Parcel layout is the
 * Message data followed by the photo, the same shape PhotoMessage uses.
 */
package com.selnevan.mobile.corecomponents.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.photo.Photo;

public class InstagramPhotoMessage extends Message implements Parcelable {

    Photo photo;
    public InstagramPhotoMessage() {
        super();
    }

    protected InstagramPhotoMessage(Parcel in) {
        super(in);
        // Read only after super(in) has taken the Message fields, mirroring writeToParcel.
        photo = (Photo) in.readValue(Photo.class.getClassLoader());
    }

    /**
     * This class's own CREATOR is what turns the Parcel back into this type rather than another
     * Message.
     */
    public static final Creator<InstagramPhotoMessage> CREATOR = new Creator<InstagramPhotoMessage>() {
        @Override
        public InstagramPhotoMessage createFromParcel(Parcel in) {
            return new InstagramPhotoMessage(in);
        }

        @Override
        public InstagramPhotoMessage[] newArray(int size) {
            return new InstagramPhotoMessage[size];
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
        // The photo is written last, at the position the Parcel constructor expects.
        dest.writeValue(photo);
    }
}
