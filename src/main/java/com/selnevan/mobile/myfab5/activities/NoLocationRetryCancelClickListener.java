/*
 * "No" button of the no-location dialog. It cancels rather than dismisses, so
 * NoLocationCancelListener runs and the splash content is shown.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.DialogInterface;

class NoLocationRetryCancelClickListener implements DialogInterface.OnClickListener {

  private final SplashNoLocationDialog owner;

  NoLocationRetryCancelClickListener(SplashNoLocationDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
