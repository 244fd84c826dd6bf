package com.selnevan.mobile.corecomponents.interfaces;

import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

/**
 * Callbacks from the photo pickers: a photo chosen by its position in a list, and a picked file
 * path or photo URL.
 */
public interface PhotoListener {
	public void onPhotoChosen(int position, ArrayList<Photo> photos);
	public void onPhotoAdded(String photoId, Photo photo);
	public void onPhotoPicked(String path);
}
