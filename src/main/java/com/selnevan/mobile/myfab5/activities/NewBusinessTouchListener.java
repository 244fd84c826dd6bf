/*
 * Touch filter that returns the activity's touchBlocked flag. True consumes the touch so the view
 * never gets it, and false lets it through.
 */
package com.selnevan.mobile.myfab5.activities;

import android.view.MotionEvent;
import android.view.View;

class NewBusinessTouchListener implements View.OnTouchListener {

  private final NewBusinessActivity activity;

  NewBusinessTouchListener(NewBusinessActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return activity.touchBlocked;
  }
}
