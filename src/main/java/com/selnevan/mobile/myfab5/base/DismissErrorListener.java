/*
 * Dismiss button of the network error dialog. It only closes the dialog and leaves the user on the
 * current screen.
 */
package com.selnevan.mobile.myfab5.base;

import android.content.DialogInterface;

class DismissErrorListener implements DialogInterface.OnClickListener {

    NetworkErrorRunnable dialogRunnable;

    DismissErrorListener(NetworkErrorRunnable dialogRunnable) {

        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
