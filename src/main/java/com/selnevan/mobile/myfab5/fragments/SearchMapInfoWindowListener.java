/*
 * Opens the business behind a tapped info window by finding the first placed model whose
 * coordinates equal the marker's position and passing its business to the host BaseActivity.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selnevan.mobile.corecomponents.interfaces.MapModel;
import com.selnevan.mobile.myfab5.base.BaseActivity;

import java.util.ArrayList;

class SearchMapInfoWindowListener implements GoogleMap.OnInfoWindowClickListener {

    final SearchMapFragment fragment;

    final ArrayList mapModels;

    SearchMapInfoWindowListener(SearchMapFragment fragment, ArrayList mapModels) {
        this.fragment = fragment;
        this.mapModels = mapModels;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        for (Object obj : mapModels) {
            MapModel model = (MapModel) obj;

            // Every model here has coordinates, because addMarker adds only those; when two models
            // share a spot, the earlier one is chosen.
            if (model.getLatLng().equals(marker.getPosition())) {
                ((BaseActivity) fragment.getActivity()).onBusinessSelected(model.getBusiness());
                break;
            }
        }
    }
}
