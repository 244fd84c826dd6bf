/*
 * Receives the clicked photo's position together with the full photo list that the position
 * indexes into.
 */
package com.selnevan.mobile.corecomponents.adapters;

import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

public interface OnPhotoSelectedListener {
    void onPhotoSelected(int position, ArrayList<Photo> photos);
}
