/*
 * Counterpart to the exit choice on back press. It dismisses the dialog and logs that the user
 * stays, leaving HomeActivity running.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.customcomponents.LogHelper;

class HomeBackStayListener implements DialogInterface.OnClickListener {

  private final HomeActivity activity;

  HomeBackStayListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    LogHelper.log(getClass().getSimpleName(), "onBackPressedTo remain in app");
  }
}
