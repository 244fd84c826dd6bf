package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.R;

/**
 * Asks whether to search for a location by hand. Any exception while building or showing the
 * dialog is printed and swallowed, so no dialog appears.
 */
class SplashNoLocationDialog implements Runnable {

  final SplashActivity activity;

  SplashNoLocationDialog(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      android.support.v7.app.x builder = new android.support.v7.app.x(activity);
      // "No" cancels the dialog, which fires the cancel listener below. Both "no" and back
      // therefore end in showContent().
      builder.b(R.string.no, new NoLocationRetryCancelClickListener(this));
      builder.a(R.string.yes, new NoLocationRetryClickListener(this));
      builder.a(new NoLocationCancelListener(this));
      builder.a(R.string.no_location);
      builder.b().show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
