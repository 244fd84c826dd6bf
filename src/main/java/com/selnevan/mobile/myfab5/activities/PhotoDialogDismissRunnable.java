/*
 * Dismisses the progress dialog held by its PhotoUploadFunc owner, which posts it to the UI
 * thread.
 */
package com.selnevan.mobile.myfab5.activities;

class PhotoDialogDismissRunnable implements Runnable {

  private final PhotoUploadFunc owner;

  PhotoDialogDismissRunnable(PhotoUploadFunc owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.dialog.dismiss();
  }
}
