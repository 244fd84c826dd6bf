/*
 * Captures a grid position at bind time. On click it reports that position with the adapter's
 * photo list as it stands at click time, so after setPhotos the position indexes the new list.
 */
package com.selnevan.mobile.corecomponents.adapters;

class PhotoClickHandler implements ClickCallback {

    final PhotoGridAdapter adapter;
    final int position;

    PhotoClickHandler(PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick() {
        adapter.listener.onPhotoSelected(position, adapter.photos);
    }
}
