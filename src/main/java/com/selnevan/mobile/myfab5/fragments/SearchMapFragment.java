/*
 * Shows a list of map models as markers on a Google map and frames the camera around them. The
 * location and models come from the newInstance arguments or from the saved-state bundle in
 * onCreate. onCreateView creates the MapView and requests the map asynchronously, and onMapReady
 * then stores the map and draws markers through showMarkers. The fragment's resume, pause,
 * low-memory, save and destroy callbacks are forwarded to the MapView, as the Maps API requires. A
 * menu item returns to the previous screen through back handling.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.interfaces.MapModel;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;

import java.util.ArrayList;

/**
 * A fragment containing the map of listed locations.
 */
public class SearchMapFragment extends HiddenCategoriesFragment implements OnMapReadyCallback {

    public static final String TAG = SearchMapFragment.class.getSimpleName();

    private GoogleMap googleMap;

    private MapView mapView;

    private Location location;

    /**
     * Mixed list: an entry is either a single place or a group whose getAllMapModels() members
     * each get their own marker.
     */
    private ArrayList<? extends MapModel> mapModels = new ArrayList<>();

    /**
     * Returns a new instance of {@link com.selnevan.mobile.myfab5.fragments.SearchMapFragment} with
     * the needed arguments were passed in.
     */
    public static SearchMapFragment newInstance(String tag, Location location,
                                                ArrayList<? extends MapModel> mapModels) {

        SearchMapFragment fragment = new SearchMapFragment();

        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", tag);
        args.putParcelable("GOOGLE_LOCATION", location);
        args.putParcelableArrayList("MAP_MODELS", mapModels);
        fragment.setArguments(args);

        return fragment;
    }

    private void initMapView(View view, Bundle bundle) {
        mapView = (MapView) view.findViewById(R.id.map_view);
        // The MapView must receive onCreate with its own nested saved bundle before getMapAsync is
        // called; onMapReady fires later, once the map is available.
        mapView.onCreate(bundle);
        mapView.getMapAsync(this);
    }

    private void addMarker(MapModel mapModel, ArrayList<MapModel> linkedMapModels, LatLngBounds.Builder
            boundsBuilder) {

        // Models without coordinates are skipped entirely, so they get no marker, do not widen the
        // bounds and cannot be reached from an info window.
        if (mapModel.getLatLng() != null) {
            linkedMapModels.add(mapModel);
            boundsBuilder.include(mapModel.getLatLng());
            String markerSnippet = mapModel.getMarkerSnippet(location);
            googleMap.addMarker(new MarkerOptions()
                    .position(mapModel.getLatLng())
                    .title(mapModel.getBusinessName())
                    .snippet(markerSnippet));
        }
    }

    public void showMarkers() {

        // Before onMapReady the map is null and nothing is drawn, so markers appear only after the
        // map callback arrives.
        if (googleMap != null) {
            try {
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                // Collects every model that received a marker, so that a clicked info window can be
                // matched back to its model by position.
                ArrayList<MapModel> linkedMapModels = new ArrayList<MapModel>();

                for (int i = 0; i < mapModels.size(); i++) {

                    MapModel mapModel = mapModels.get(i);

                    // A grouped model is expanded one level; for example, a group of three places
                    // yields three markers and three entries in linkedMapModels.
                    if (!mapModel.hasMultipleMapModels()) {
                        addMarker(mapModel, linkedMapModels, boundsBuilder);
                    } else {
                        ArrayList<? extends MapModel> myLinkedMapModels = mapModel.getAllMapModels();

                        for (MapModel singleMapModel : myLinkedMapModels) {
                            addMarker(singleMapModel, linkedMapModels, boundsBuilder);
                        }
                    }
                }

                // Each call installs a new listener that replaces any earlier one.
                googleMap.setOnInfoWindowClickListener(new SearchMapInfoWindowListener(this, linkedMapModels));
                // Padding in pixels keeps edge markers away from the map border.
                int padding = getResources().getDimensionPixelSize(R.dimen.single_margin);
                // If no model had coordinates, the bounds builder holds no points and build()
                // throws IllegalStateException; the catch below prints it and the camera stays
                // where it was.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),
                        padding);
                googleMap.animateCamera(cu);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        notifyActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            // Saved state takes precedence over the arguments, so a recreated fragment reuses what
            // it stored in onSaveInstanceState.
            location = savedInstanceState.getParcelable("GOOGLE_LOCATION");
            mapModels = savedInstanceState.getParcelableArrayList("MAP_MODELS");

        } else {
            Bundle args = getArguments();
            location = args.getParcelable("GOOGLE_LOCATION");
            mapModels = args.getParcelableArrayList("MAP_MODELS");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_search_map, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_map, container, false);

        // Extract the Bundle if not null; the MapView is opted to use this bundle to save itself.
        Bundle mapViewSavedInstanceState =
                savedInstanceState != null ? savedInstanceState.getBundle("mapViewSaveState")
                        : null;

        initMapView(view, mapViewSavedInstanceState);

        return view;
    }

    @Override
    public void onDestroy() {

        if (mapView != null) {
            mapView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        // Clearing removes all markers, and the my-location layer is turned off before the map
        // view is torn down.
        if (googleMap != null) {
            googleMap.clear();
            googleMap.setMyLocationEnabled(false);
        }

        if (mapView != null) {
            mapView.onDestroy();
        }

        // The MapView is now null, so the onDestroy that follows skips its MapView call.
        mapView = null;

        // Clear the map frame.
        View view = getView();
        if (view != null) {
            // Removes the children of the map container so the view hierarchy no longer holds the
            // map.
            FrameLayout mapFrame = (FrameLayout) view.findViewById(R.id.map_view_container);
            if (mapFrame != null) {
                mapFrame.removeAllViews();
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {

        if (subscription != null) {
            subscription.unsubscribe();
        }

        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        if (mapView != null) {
            mapView.onLowMemory();
        }

        super.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Initializes Maps SDK classes such as CameraUpdateFactory before showMarkers uses them.
        MapsInitializer.initialize(getActivity());

        this.googleMap = map;
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setAllGesturesEnabled(true);
        // Enabling the my-location layer needs location permission to have been granted; without
        // it this call throws SecurityException.
        googleMap.setMyLocationEnabled(true);
        showMarkers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        switch (item.getItemId()) {
            case R.id.list: {
                // Hands control to the activity's back handling to return to the previous screen,
                // then reports the item as handled.
                getActivity().onBackPressed();

                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }

        return handled;
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The MapView writes into a copy seeded from outState, and that copy is stored under
        // mapViewSaveState, the key onCreateView reads back.
        Bundle mapViewSaveState = new Bundle(outState);

        if (mapView != null) {
            mapView.onSaveInstanceState(mapViewSaveState);
            outState.putBundle("mapViewSaveState", mapViewSaveState);
        }

        // The location and models are saved even when there is no MapView, so onCreate can restore
        // them.
        outState.putParcelable("GOOGLE_LOCATION", location);
        outState.putParcelableArrayList("MAP_MODELS", mapModels);

        super.onSaveInstanceState(outState);
    }
}
