/*
 * The "data" object is parsed into a single BucketListItemComment, and the setter replaces it
 * after parsing. The field stays null when "data" is missing.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.comment.BucketListItemComment;

public class BucketListItemCommentResponse extends BaseResponse {

	@SerializedName("data")
	BucketListItemComment bucketListItemComment;

	public BucketListItemCommentResponse() {}

	public BucketListItemComment getBucketListItemComment() {
		return this.bucketListItemComment;
	}

	public void setBucketListItemComment(final BucketListItemComment bucketListItemComment) {
		this.bucketListItemComment = bucketListItemComment;
	}
}
