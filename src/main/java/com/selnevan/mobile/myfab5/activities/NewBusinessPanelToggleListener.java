/*
 * Click handler that flips the activity's sliding panel. An expanded panel collapses, and any
 * other state, including anchored, expands.
 */
package com.selnevan.mobile.myfab5.activities;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

class NewBusinessPanelToggleListener implements View.OnClickListener {

  private final NewBusinessActivity activity;

  NewBusinessPanelToggleListener(NewBusinessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.slidingLayout.getPanelState().equals(PanelState.EXPANDED)) {
      activity.slidingLayout.setPanelState(PanelState.COLLAPSED);
    } else {
      activity.slidingLayout.setPanelState(PanelState.EXPANDED);
    }
  }
}
