/*
 * Extends a comment with the category it is filed under and carries that category through a Parcel
 * after the parent comment's fields.
 */
package com.selnevan.mobile.corecomponents.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.Category;

public class BusinessComment extends Comment {

	Category category;

	public BusinessComment() {
	}

	protected BusinessComment(Parcel in) {
		super(in);
		// The category is read right after the parent's fields, mirroring writeToParcel. A null
		// category written by writeValue comes back as null.
		category = (Category) in.readValue(Category.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Must follow super.writeToParcel, because the parcel constructor reads the category only
		// after the parent's data.
		dest.writeValue(category);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<BusinessComment> CREATOR = new Parcelable.Creator<BusinessComment>() {
		@Override
		public BusinessComment createFromParcel(Parcel in) {
			return new BusinessComment(in);
		}

		@Override
		public BusinessComment[] newArray(int size) {
			return new BusinessComment[size];
		}
	};
}
