package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.adapters.LocationSelectionListener;

/**
 * Handles a location picked from search results.
 */
class NewBusinessLocationListener implements LocationSelectionListener {

  private final NewBusinessActivity activity;

  NewBusinessLocationListener(NewBusinessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLocationSelected(Location location) {
    // Stored first because the following calls read selectedLocation rather than the argument.
    activity.selectedLocation = location;
    activity.showLocationOnMap(activity.selectedLocation);
    activity.hideSearchResults();
    activity.onLocationChosen(activity.selectedLocation);
  }
}
