/*
 * When the no-location dialog is cancelled, by back press or by its "no" button, this shows
 * SplashActivity's content.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.DialogInterface;

class NoLocationCancelListener implements DialogInterface.OnCancelListener {

  private final SplashNoLocationDialog owner;

  NoLocationCancelListener(SplashNoLocationDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    owner.activity.showContent();
  }
}
