/*
 * When the photo dialog is dismissed, this unsubscribes PhotoActivity's current subscription and
 * stops its pending Rx work, so that subscription must be set by then.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.DialogInterface;

class PhotoDismissListener implements DialogInterface.OnDismissListener {

  private final PhotoActivity activity;

  PhotoDismissListener(PhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    activity.subscription.unsubscribe();
  }
}
