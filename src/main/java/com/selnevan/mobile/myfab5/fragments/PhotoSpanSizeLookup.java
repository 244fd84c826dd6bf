package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.GridLayoutManager;

import com.selnevan.mobile.corecomponents.adapters.PhotoGridAdapter;

/**
 * Span sizes for the photo grid. The 3 returned must match the column count the grid was built
 * with.
 */
class PhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final BusinessMenuFragment fragment;
    final PhotoGridAdapter adapter;

    PhotoSpanSizeLookup(BusinessMenuFragment frag, PhotoGridAdapter adap) {
        fragment = frag;
        adapter = adap;
    }

    // Items take the full row of the 3-column grid while the adapter reports enabled
    @Override
    public int getSpanSize(int position) {
        return adapter.isEnabled() ? 3 : 1;
    }
}
