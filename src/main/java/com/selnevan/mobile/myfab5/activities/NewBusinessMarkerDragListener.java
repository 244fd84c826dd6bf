package com.selnevan.mobile.myfab5.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Only the end of a drag is recorded. Start and in-progress drags are ignored.
 */
class NewBusinessMarkerDragListener implements GoogleMap.OnMarkerDragListener {

  private final NewBusinessActivity activity;

  NewBusinessMarkerDragListener(NewBusinessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMarkerDrag(Marker marker) {

  }

  @Override
  public void onMarkerDragEnd(Marker marker) {
    // The map preview built on panel expand reads this marker's position. pinPlaced flags that
    // the user placed it by hand.
    activity.marker = marker;
    activity.pinPlaced = true;
  }

  @Override
  public void onMarkerDragStart(Marker marker) {

  }
}
