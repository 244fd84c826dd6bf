/*
 * Handles the yes button of the location prompt. It first shows the activity's shared progress
 * dialog, then opens the system location settings with request code 102. The dialog must be up
 * before leaving, because BaseActivity.onResume treats a visible dialog on return as a location
 * request that is still waiting.
 */
package com.selnevan.mobile.myfab5.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.selnevan.mobile.R;

class AcceptLocationListener implements DialogInterface.OnClickListener {

    BaseActivity activity;

    AcceptLocationListener(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        activity.progressDialog
                = ProgressDialog.show(activity, "", activity.getString(R.string.getting_location), true);
        activity.progressDialog.setCanceledOnTouchOutside(true);

        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 102);

        dialog.dismiss();
    }
}
