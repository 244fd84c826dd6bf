/*
 * Bridges a result card's PhotoAdapter to the search screen by forwarding the selected position
 * and photo list unchanged to the adapter's SearchListener.openPhotos.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

class PhotoListenerAdapter implements PhotoListener {

    final SearchResultsAdapter2 adapter;

    PhotoListenerAdapter(SearchResultsAdapter2 adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onPhotosSelected(int position, ArrayList<Photo> photos) {

        adapter.getListener().openPhotos(position, photos);
    }
}
