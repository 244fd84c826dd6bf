/*
 * Parses the "data" array into LocalBucketList objects. The list starts empty and has no setter,
 * so callers get an empty list, not null, when the key is absent.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;

import java.util.ArrayList;

public class LocalBucketListResponse extends BaseResponse {

	@SerializedName("data")
	ArrayList<LocalBucketList> localBucketLists = new ArrayList<>();

	public LocalBucketListResponse() {}

	public ArrayList<LocalBucketList> getLocalBucketLists() {
		return this.localBucketLists;
	}
}
