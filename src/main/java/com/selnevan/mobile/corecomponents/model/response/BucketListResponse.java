/*
 * Maps the "data" object onto a single BucketList, which is left null when the body has no such
 * key.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;

public class BucketListResponse extends BaseResponse {

	@SerializedName("data")
	BucketList bucketList;

	public BucketListResponse() {}

	public BucketList getBucketList() {
		return this.bucketList;
	}
}
