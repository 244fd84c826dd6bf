/*
 * Negative-button handler for the network error dialog; it triggers the activity's back navigation
 * through the runnable that built the dialog.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.content.DialogInterface;

class GoBackClickListener implements DialogInterface.OnClickListener {

    final NetworkErrorDialogRunnable runnable;

    GoBackClickListener(NetworkErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.activity.onBackPressed();
    }
}
