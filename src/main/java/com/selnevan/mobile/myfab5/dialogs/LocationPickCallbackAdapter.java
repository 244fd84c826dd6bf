/*
 * Forwards a location picked in the search dialog's list to the hosting SplashActivity's
 * onLocationSelected; with any other host, or once detached, the pick is ignored.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.adapters.LocationListener;
import com.selnevan.mobile.myfab5.activities.SplashActivity;

class LocationPickCallbackAdapter implements LocationListener {
    final LocationSearchDialog dialog;

    LocationPickCallbackAdapter(LocationSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLocationSelected(Location location) {
        if (dialog.getActivity() instanceof SplashActivity) {
            ((SplashActivity) dialog.getActivity()).onLocationSelected(location);
        }
    }
}
