/*
 * The "data" array becomes a list of Photo. With no initializer, the getter returns null when the
 * key is missing.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

public class PhotosResponse extends BaseResponse {

	@SerializedName("data")
	ArrayList<Photo> photos;

	public PhotosResponse() {}

	public ArrayList<Photo> getPhotos() {
		return this.photos;
	}
}
