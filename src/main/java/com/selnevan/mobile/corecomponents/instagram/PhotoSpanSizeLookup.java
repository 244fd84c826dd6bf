package com.selnevan.mobile.corecomponents.instagram;

import android.support.v7.widget.GridLayoutManager;

import com.selnevan.mobile.corecomponents.adapters.PhotoGridAdapter;

/**
 * Reads the adapter through the fragment's recyclerView, so it only works while that view exists.
 */
class PhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PhotoPickerDialog2 fragment;

    PhotoSpanSizeLookup(PhotoPickerDialog2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // Whole row (3 spans) while the adapter flag is set, otherwise one cell
        return ((PhotoGridAdapter) fragment.recyclerView.getAdapter()).isEnabled() ? 3 : 1;
    }
}
