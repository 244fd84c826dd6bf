/*
 * Handles the confirmation dialog's "yes" button by calling createBusiness with a null argument on
 * the owner's activity. It makes no dismiss call of its own.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.DialogInterface;

class ConfirmCreateYesListener implements DialogInterface.OnClickListener {

  private final ConfirmCreateDialog owner;

  ConfirmCreateYesListener(ConfirmCreateDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.activity.createBusiness(null);
  }
}
