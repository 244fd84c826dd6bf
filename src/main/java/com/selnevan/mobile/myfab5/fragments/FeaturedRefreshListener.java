/*
 * Pull-to-refresh on the featured list: sets the offset to -10 so the reply replaces the list,
 * reloads the feed, and hides the location toolbar until setLoading shows it again.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class FeaturedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FeaturedFragment fragment;

    FeaturedRefreshListener(FeaturedFragment featuredFragment) {
        this.fragment = featuredFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.pageStats.setApiOffset(-10);
        this.fragment.loadFeed();
        this.fragment.locationDropdown.clearAnimation();
        this.fragment.locationDropdown.setVisibility(View.INVISIBLE);
    }
}
