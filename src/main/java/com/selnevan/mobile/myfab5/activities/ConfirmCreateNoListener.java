/*
 * Handles the confirmation dialog's "no" button by dismissing it, so no business is created and
 * the activity is unchanged.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.DialogInterface;

class ConfirmCreateNoListener implements DialogInterface.OnClickListener {

  private final ConfirmCreateDialog owner;

  ConfirmCreateNoListener(ConfirmCreateDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
