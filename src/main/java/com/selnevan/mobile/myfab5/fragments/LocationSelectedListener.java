/*
 * Handles a choice in the location list: hides the content behind the progress bar, closes the
 * dropdown, shows the new location's name, and reloads with offset -10 so the results for the old
 * location are replaced.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.adapters.LocationListener;

class LocationSelectedListener implements LocationListener {

    final FeaturedFragment fragment;

    LocationSelectedListener(FeaturedFragment featuredFragment) {
        this.fragment = featuredFragment;
    }

    @Override
    public void onLocationSelected(Location location) {
        this.fragment.container.setVisibility(View.INVISIBLE);
        this.fragment.progressBar.setVisibility(View.VISIBLE);
        this.fragment.toggleLocationDropdown();
        this.fragment.location = location;
        this.fragment.currentLocationView.setText(this.fragment.location.getDesc());
        this.fragment.pageStats.setApiOffset(-10);
        this.fragment.loadFeed();
    }
}
