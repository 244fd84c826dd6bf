/*
 * Persists the chosen location and then hands it to the fragment when the dialog button is
 * pressed. The fragment and the location are fixed at construction, so each dialog needs its own
 * listener.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Context;
import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.location.Location;

/**
 * Accepts the suggested location: it becomes the current location and the feed reloads there.
 */
class LocationConfirmListener implements DialogInterface.OnClickListener {
    final BestOfFragment fragment;
    final Location location;

    LocationConfirmListener(BestOfFragment fragment, Location location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored as JSON under CURRENT_LOCATION. apply() returns before the disk write, so
        // setLocation below does not wait for it.
        fragment.getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putString("CURRENT_LOCATION", ModelHelper.toJson(location)).apply();
        fragment.setLocation(location, true);
        dialog.dismiss();
    }
}
