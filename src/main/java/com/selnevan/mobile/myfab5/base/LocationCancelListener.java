/*
 * Treats cancelling the location prompt or the getting-location progress dialog as a refusal,
 * through onLocationDeclined.
 */
package com.selnevan.mobile.myfab5.base;

import android.content.DialogInterface;

class LocationCancelListener implements DialogInterface.OnCancelListener {

    BaseActivity activity;

    LocationCancelListener(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {

        activity.onLocationDeclined();
    }
}
