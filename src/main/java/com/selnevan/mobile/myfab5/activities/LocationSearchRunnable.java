/*
 * Runnable for SplashActivity that creates a LocationSearchDialog with argument 1. It shows the
 * dialog through the activity's support fragment manager under "LOCATION_SEARCH_TAG".
 */
package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.myfab5.dialogs.LocationSearchDialog;

class LocationSearchRunnable implements Runnable {

  private final SplashActivity activity;

  LocationSearchRunnable(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    LocationSearchDialog.newInstance(1)
      .show(activity.getSupportFragmentManager(), "LOCATION_SEARCH_TAG");
  }
}
