/*
 * "Yes" button of the no-location dialog, which opens SplashActivity's location search dialog.
 * Cancel is not called on this path.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.DialogInterface;

class NoLocationRetryClickListener implements DialogInterface.OnClickListener {

  private final SplashNoLocationDialog owner;

  NoLocationRetryClickListener(SplashNoLocationDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.activity.showLocationSearchDialog();
  }
}
