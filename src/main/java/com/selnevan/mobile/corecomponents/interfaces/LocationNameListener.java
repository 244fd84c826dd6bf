/*
 * Receives LocationNameSubscriber results and supplies the Context its Geocoder needs.
 */
package com.selnevan.mobile.corecomponents.interfaces;

import android.content.Context;

public interface LocationNameListener {

    public void onLocationName(String name);
    public void onGeocodeFailure();
    public Context getContext();
}
