/*
 * Fades the featured screen's location toolbar while a swipe load runs and restores it afterwards,
 * using the fragment's toolbarVisible flag as shared state.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.LoadingCallback;

class DropdownScrollListener implements LoadingCallback {

    final FeaturedFragment fragment;

    DropdownScrollListener(FeaturedFragment featuredFragment) {
        this.fragment = featuredFragment;
    }

    @Override
    public void onLoadStarted() {
        // The flag check stops repeated start callbacks from restarting the 500 ms fade to 0.1
        // alpha.
        if (this.fragment.toolbarVisible) {
            this.fragment.toolbarVisible = false;
            this.fragment.locationDropdown.animate().alpha(0.1f).setDuration(500).start();
        }
    }

    @Override
    public void onLoadFinished() {
        this.fragment.locationDropdown.clearAnimation();
        this.fragment.toolbarVisible = true;
        this.fragment.locationDropdown.animate().alpha(1.0f).setDuration(1000).start();
    }
}
