/*
 * Forwards the location adapter's selection callback to NewBusinessActivity. It hands the chosen
 * Location to the activity, then toggles the dropdown.
 */
package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.adapters.LocationListener;

class NewBusinessLocationListener implements LocationListener {

  private final NewBusinessActivity activity;

  NewBusinessLocationListener(NewBusinessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLocationSelected(Location location) {
    // The picked city becomes the business's location, and the dropdown closes.
    activity.onLocationSelected(location);
    // The dropdown is toggled rather than closed, so this step relies on it being open when a pick
    // arrives.
    activity.toggleLocationDropdown();
  }
}
