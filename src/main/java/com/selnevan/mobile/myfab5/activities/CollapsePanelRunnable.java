package com.selnevan.mobile.myfab5.activities;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Collapses the panel that showPandaText expanded; RankingPanelListener then leaves the screen.
 */
class CollapsePanelRunnable implements Runnable {

  private final RankingActivity activity;

  CollapsePanelRunnable(RankingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }
}
