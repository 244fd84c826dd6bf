/*
 * Handler bound to one photo row of PhotoGridAdapter. On a tap it hands the host the whole item
 * list as photos, with the row's list index, then logs an analytics event named after the
 * context's class.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

class PhotoClickListener2 implements ItemClickListener {

    final PhotoGridAdapter adapter;
    /**
     * Adapter position captured at bind time; it is mapped to a list index only when the row is
     * clicked.
     */
    final int position;

    PhotoClickListener2(PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onPhotoClick() {
        ArrayList<Photo> photos = new ArrayList<>();
        for (Parcelable item : adapter.items) {
            // Every item must be a Photo, or the cast throws.
            photos.add((Photo) item);
        }
        // With the header shown, position 4 is sent as index 3.
        adapter.getListener().onPhotosSelected(adapter.getItemType(position), photos);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onPhotoClicked()");
    }

    @Override
    public void onHeaderClick() {

    }
}
