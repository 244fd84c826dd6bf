/*
 * Turns broadcasts into BaseActivity callbacks while the activity has this receiver registered. A
 * LOCATION_UPDATE hands the CURRENT_LOCATION extra to onLocationSelected and, if a
 * getting-location dialog is up, closes it with a toast. A USER_UPDATE hands SIGNED_IN_USER to
 * onUserUpdated.
 */
package com.selnevan.mobile.myfab5.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

class UpdateReceiver extends BroadcastReceiver {

    BaseActivity activity;

    UpdateReceiver(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        switch (intent.getAction()) {

            case "LOCATION_UPDATE":

                final Location location
                        = intent.getParcelableExtra("CURRENT_LOCATION");

                // The fix is passed on before the dialog check, so subclasses get it even when no
                // request was waiting.
                activity.onLocationSelected(location);

                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {

                    activity.progressDialog.dismiss();

                    Toast
                            .makeText(activity, R.string.location_updated, Toast.LENGTH_SHORT).show();
                }

                break;

            case "USER_UPDATE":

                final User user = intent.getParcelableExtra("SIGNED_IN_USER");

                activity.onUserUpdated(user);

                break;
        }
    }
}
