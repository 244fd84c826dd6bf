/*
 * Runnable that shows a yes/no dialog asking NewBusinessActivity's user to confirm business
 * creation. Yes calls createBusiness and no dismisses the dialog.
 */
package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.R;

class ConfirmCreateDialog implements Runnable {

  /**
   * Package-visible so both button listeners can reach the activity through this owner.
   */
  final NewBusinessActivity activity;

  ConfirmCreateDialog(NewBusinessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
      builder.setNegativeButton(R.string.no, new ConfirmCreateNoListener(this));
      builder.setPositiveButton(R.string.yes, new ConfirmCreateYesListener(this));
      builder.setTitle(R.string.confirm_business_creation);
      builder.create().show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
