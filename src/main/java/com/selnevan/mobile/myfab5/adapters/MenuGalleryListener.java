/*
 * Receives gallery adapter events: openMenu for a tapped row and openPhotos for a tapped photo,
 * with its index in the list.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.menu.Menu;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

public interface MenuGalleryListener extends ContentListener {
    void openMenu(Menu menu);
    void openPhotos(int position, ArrayList<Photo> photos);
}
