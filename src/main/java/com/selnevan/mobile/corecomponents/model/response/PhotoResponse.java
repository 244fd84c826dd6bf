/*
 * Maps the "data" object onto one Photo, which is left null when the body has no such key.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

public class PhotoResponse extends BaseResponse {

	@SerializedName("data")
	Photo photo;

	public PhotoResponse() {
	}

	public Photo getPhoto() {
		return this.photo;
	}
}
