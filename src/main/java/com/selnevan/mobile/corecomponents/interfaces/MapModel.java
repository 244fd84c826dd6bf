/*
 * Contract for items placed on a map: a position, a marker snippet that can depend on the user's
 * location, and a business; it is Parcelable so items can be passed in Android bundles.
 */
package com.selnevan.mobile.corecomponents.interfaces;

import android.location.Location;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.selnevan.mobile.corecomponents.model.business.Business;

import java.util.ArrayList;

public interface MapModel extends Parcelable {
    public LatLng getLatLng();

    public String getMarkerSnippet(Location currentLocation);

    public boolean hasMultipleMapModels();

    public ArrayList<? extends MapModel> getAllMapModels();

    public String getBusinessName();

    public Business getBusiness();
}
