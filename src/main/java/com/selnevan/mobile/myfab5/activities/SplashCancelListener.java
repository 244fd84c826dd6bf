/*
 * Retries the splash screen's connection whenever the dialog this listener is attached to is
 * cancelled, for example by back press.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.DialogInterface;

class SplashCancelListener implements DialogInterface.OnCancelListener {

  private final SplashActivity activity;

  SplashCancelListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.retryConnection();
  }
}
