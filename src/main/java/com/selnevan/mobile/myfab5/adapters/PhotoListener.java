/*
 * Callback receiving a tapped photo's index and the full photo list it came from.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

public interface PhotoListener extends ContentListener {

    void onPhotosSelected(int index, ArrayList<Photo> photos);
}
