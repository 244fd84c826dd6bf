package com.selnevan.mobile.myfab5.adapters;

/**
 * Forwards header taps to the adapter's listener and ignores photo taps.
 */
class SortHeaderListener implements ItemClickListener {

    final PhotoGridAdapter adapter;

    SortHeaderListener(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoClick() {
    }

    @Override
    public void onHeaderClick() {
        adapter.getListener().onHeaderClick();
    }
}
