/*
 * Forwards a photo tap from a gallery row's grid to the MenuGalleryAdapter's listener as
 * openPhotos, passing the tapped index and the whole list; the listener is looked up at tap time.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.adapters.OnPhotoSelectedListener;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

class GalleryPhotosHandler implements OnPhotoSelectedListener {
    final MenuGalleryAdapter adapter;

    GalleryPhotosHandler(MenuGalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoSelected(int position, ArrayList<Photo> photos) {
        adapter.getListener().openPhotos(position, photos);
    }
}
