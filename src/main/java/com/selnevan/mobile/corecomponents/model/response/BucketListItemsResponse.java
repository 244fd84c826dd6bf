/*
 * Parses the "data" array into BucketListItem objects. The list starts empty, so a missing key
 * yields an empty list, though the setter can replace it with anything, null included.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

import java.util.ArrayList;

public class BucketListItemsResponse extends BaseResponse {

	@SerializedName("data")
	ArrayList<BucketListItem> bucketListItems = new ArrayList<>();

	public BucketListItemsResponse() {}

	public ArrayList<BucketListItem> getBucketListItems() {
		return this.bucketListItems;
	}

	public void setBucketListItems(final ArrayList<BucketListItem> bucketListItems) {
		this.bucketListItems = bucketListItems;
	}
}
