/*
 * Hides the featured screen's location toolbar when the list scrolls down (positive dy) and shows
 * it for any other scroll, including a dy of 0.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.RecyclerView;

class ToolbarScrollListener extends RecyclerView.OnScrollListener {

    final FeaturedFragment fragment;

    ToolbarScrollListener(FeaturedFragment featuredFragment) {
        this.fragment = featuredFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            this.fragment.locationDropdown.hide();
        } else {
            this.fragment.locationDropdown.show();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
    }
}
