package com.selnevan.mobile.myfab5.activities;

import android.content.DialogInterface;

/**
 * The retry button of the splash error dialog cancels it, so SplashCancelListener retries.
 */
class SplashRetryClickListener implements DialogInterface.OnClickListener {

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
