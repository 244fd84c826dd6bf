/*
 * Wraps one BucketListItem from the "data" object. parentBucketListID has no SerializedName key,
 * so under default naming Gson fills it only from a top-level key of that exact name. Otherwise it
 * stays null until setParentBucketListID is called.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

public class BucketListItemResponse extends BaseResponse {

	@SerializedName("data")
	BucketListItem bucketListItem;

	String parentBucketListID;

	public BucketListItemResponse() {}

	public BucketListItem getBucketListItem() {
		return this.bucketListItem;
	}

	public String getParentBucketListID() {
		return this.parentBucketListID;
	}

	public void setBucketListItem(final BucketListItem bucketListItem) {
		this.bucketListItem = bucketListItem;
	}

	public void setParentBucketListID(final String parentBucketListID) {
		this.parentBucketListID = parentBucketListID;
	}
}
