/*
 * Go-back button of the network error dialog. It runs back handling on the activity that the
 * runnable holds.
 */
package com.selnevan.mobile.myfab5.base;

import android.content.DialogInterface;

class GoBackListener implements DialogInterface.OnClickListener {

    NetworkErrorRunnable dialogRunnable;

    GoBackListener(NetworkErrorRunnable dialogRunnable) {

        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        dialogRunnable.activity.onBackPressed();
    }
}
