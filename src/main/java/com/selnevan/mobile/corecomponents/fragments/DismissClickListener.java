/*
 * Positive-button handler for the network error dialog; it only dismisses the dialog and leaves
 * the activity where it is.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final NetworkErrorDialogRunnable runnable;

    DismissClickListener(NetworkErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
