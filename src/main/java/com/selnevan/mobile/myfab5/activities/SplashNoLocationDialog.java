/*
 * Shows a yes/no dialog with the no_location message. Yes opens the location search, while no or
 * any other cancel shows the splash content. Exceptions while building or showing the dialog are
 * printed and swallowed.
 */
package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.R;

class SplashNoLocationDialog implements Runnable {

  /**
   * Package-visible so all three listeners reach the activity through this owner.
   */
  final SplashActivity activity;

  SplashNoLocationDialog(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
      builder.setNegativeButton(R.string.no, new NoLocationRetryCancelClickListener(this));
      builder.setPositiveButton(R.string.yes, new NoLocationRetryClickListener(this));
      builder.setOnCancelListener(new NoLocationCancelListener(this));
      builder.setMessage(R.string.no_location);
      builder.create().show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
