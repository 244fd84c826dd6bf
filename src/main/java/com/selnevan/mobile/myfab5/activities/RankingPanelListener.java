/*
 * Sliding panel listener for RankingActivity in which only collapsing has an effect: it calls
 * popHomeOrFinish. Sliding, expanding, anchoring and hiding run no code.
 */
package com.selnevan.mobile.myfab5.activities;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class RankingPanelListener implements SlidingUpPanelLayout.PanelSlideListener {

  private final RankingActivity activity;

  RankingPanelListener(RankingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPanelSlide(View panel, float slideOffset) {

  }

  @Override
  public void onPanelExpanded(View panel) {

  }

  @Override
  public void onPanelCollapsed(View panel) {
    activity.popHomeOrFinish();
  }

  @Override
  public void onPanelAnchored(View panel) {

  }

  @Override
  public void onPanelHidden(View panel) {

  }
}
