/*
 * Set on each collection row's nested photo grid. A selection there is passed with the same
 * position and list to the host's onPhotosSelected through CollectionAdapter.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.adapters.OnPhotoSelectedListener;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

class PhotoSelectListener implements OnPhotoSelectedListener {

    final CollectionAdapter adapter;
    PhotoSelectListener(CollectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoSelected(int position, ArrayList<Photo> photos) {
        adapter.getListener().onPhotosSelected(position, photos);
    }
}
