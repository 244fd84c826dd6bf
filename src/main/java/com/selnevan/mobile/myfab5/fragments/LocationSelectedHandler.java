/*
 * Reacts to a picked location suggestion by writing its description into the location search box
 * without submitting it. It then passes the location to the fragment's onLocationSelected.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.adapters.LocationListener;

class LocationSelectedHandler implements LocationListener {
    final StaticSearchFragment fragment;

    LocationSelectedHandler(StaticSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onLocationSelected(Location location) {
        fragment.locationSearchView.setQuery(location.getDesc(), false);
        fragment.onLocationSelected(location);
    }
}
