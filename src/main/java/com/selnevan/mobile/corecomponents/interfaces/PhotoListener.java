package com.selnevan.mobile.corecomponents.interfaces;

import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

/**
 * Callbacks for photo list changes; a removal identifies the photo only by its id.
 */
public interface PhotoListener {
	public void onPhotosLoaded(int page, ArrayList<Photo> photos);
	public void onPhotoAdded(String photoId, Photo photo);
	public void onPhotoRemoved(String photoId);
}
