/*
 * Extends a comment with an attached photo and carries that photo through a Parcel after the
 * parent comment's fields.
 */
package com.selnevan.mobile.corecomponents.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.photo.Photo;

public class BucketListItemComment extends Comment {

	Photo photo;

	public BucketListItemComment() {
	}

	protected BucketListItemComment(Parcel in) {
		super(in);
		// The photo is read right after the parent's fields, the same position writeToParcel uses.
		// readValue restores null when writeValue was given null.
		photo = (Photo) in.readValue(Photo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Photo getPhoto() {
		return photo;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Must stay after super.writeToParcel so the parcel constructor finds the photo at the
		// matching position.
		dest.writeValue(photo);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<BucketListItemComment> CREATOR = new Parcelable.Creator<BucketListItemComment>() {
		@Override
		public BucketListItemComment createFromParcel(Parcel in) {
			return new BucketListItemComment(in);
		}

		@Override
		public BucketListItemComment[] newArray(int size) {
			return new BucketListItemComment[size];
		}
	};
}
