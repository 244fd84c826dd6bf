/*
 * No button of the location prompt. It reports the refusal through onLocationDeclined, the same
 * hook that cancelling reaches, then closes the dialog.
 */
package com.selnevan.mobile.myfab5.base;

import android.content.DialogInterface;

class DeclineLocationListener implements DialogInterface.OnClickListener {

    BaseActivity activity;

    DeclineLocationListener(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.onLocationDeclined();

        dialog.dismiss();
    }
}
