/*
 * Carries the Photo from the "data" object together with a Selection that the caller attaches.
 * editedSelection is transient, so Gson neither reads nor writes it, and it holds only what
 * setEditedSelection stored.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

public class PhotoUploadResponse extends BaseResponse {

	@SerializedName("data")
	Photo photo;

	transient Selection editedSelection;

	public PhotoUploadResponse() {}

	public Selection getEditedSelection() {
		return editedSelection;
	}

	public Photo getPhoto() {
		return this.photo;
	}

	public void setEditedSelection(Selection editedSelection) {
		this.editedSelection = editedSelection;
	}

	public void setPhoto(final Photo photo) {
		this.photo = photo;
	}
}
