/*
 * Builds and shows the network error dialog for a BaseActivity, stores it in the activity's
 * errorDialog field, and wires up the Go back and Dismiss buttons.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.support.v7.app.AlertDialog;

import com.selnevan.mobile.corecomponents.StringResources;

class NetworkErrorDialogRunnable implements Runnable {

    final BaseActivity activity;

    NetworkErrorDialogRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A new dialog is made only when none exists or the last one is hidden, so repeated errors
        // do not stack dialogs.
        if (activity.errorDialog == null || (!activity.errorDialog.isShowing())) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setNegativeButton(StringResources.go_back, new GoBackClickListener(this));
                builder.setPositiveButton(StringResources.dismiss, new DismissClickListener(this));
                builder.setTitle(StringResources.network_error);
                activity.errorDialog = builder.create();
                activity.errorDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
