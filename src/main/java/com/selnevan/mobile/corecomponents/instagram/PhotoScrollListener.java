/*
 * Fetches the next page when the base EndlessScrollListener calls onLoadMore. It uses the same
 * endpoint choice as the first load, with the number of photos received so far as the offset.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selnevan.mobile.corecomponents.fragments.EndlessScrollListener;

class PhotoScrollListener extends EndlessScrollListener {
    final PhotoPickerDialog2 fragment;

    PhotoScrollListener(PhotoPickerDialog2 fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.businessId != null)
            fragment.loadBusinessPhotos(fragment.pageStats.getDataReceived());
        else
            fragment.loadPopularPhotos(fragment.pageStats.getDataReceived());
    }

    /**
     * Empty override, so the base class's scroll-state handling is skipped; only onScrolled
     * reaches the base.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
