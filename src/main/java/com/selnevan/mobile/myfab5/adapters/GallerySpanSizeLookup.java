/*
 * Sets how many of the gallery grid's three columns each cell takes: the whole row while the
 * holder's photo adapter is enabled, otherwise one column.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.GridLayoutManager;

class GallerySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MenuGalleryViewHolder adapter;

    GallerySpanSizeLookup(MenuGalleryViewHolder adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.photosAdapter.isEnabled() ? 3 : 1;
    }
}
