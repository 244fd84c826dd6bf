/*
 * Host callbacks: onHeaderClick arrives through SortHeaderListener, and onPhotosSelected through
 * PhotoClickListener2 with the tapped index and all photos.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

public interface PhotoGridListener extends ContentListener {
    void onHeaderClick();

    void onPhotosSelected(int position, ArrayList<Photo> photos);


}
