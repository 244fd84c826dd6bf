/*
 * Dialog button handler for the choice to leave the home screen on back press. It logs the choice
 * under the class's simple name, then finishes HomeActivity.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.customcomponents.LogHelper;

class HomeBackExitListener implements DialogInterface.OnClickListener {

  private final HomeActivity activity;

  HomeBackExitListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Logging happens before finish, while the activity is still running.
    LogHelper.log(getClass().getSimpleName(), "onBackPressedTo finish activity");
    activity.finish();
  }
}
