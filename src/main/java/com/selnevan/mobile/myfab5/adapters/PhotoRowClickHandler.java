/*
 * Turns a tap on a photo row into onPhotosSelected, passing the row's bound position and the
 * adapter's photo list as it stands at tap time.
 */
package com.selnevan.mobile.myfab5.adapters;

class PhotoRowClickHandler implements PhotoClickListener {

    final PhotoAdapter adapter;
    final int position;

    PhotoRowClickHandler(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onPhotoClicked() {
        adapter.getPhotoListener().onPhotosSelected(position, adapter.photos);
    }
}
