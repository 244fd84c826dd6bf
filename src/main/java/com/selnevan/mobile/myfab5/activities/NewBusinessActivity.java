/*
 * Screen for adding a new business: the user types a name, address, website and phone, picks a
 * location description from a dropdown, and places a draggable pin on a map inside a sliding
 * panel. Confirming leads to createBusiness, which validates the input and calls submitBusiness;
 * the request runs through UserApi as an Rx chain whose results reach onNext and then
 * onContentEvent. If the server reply lists duplicates, a DuplicateBusinessDialog is shown with
 * the ignore key; otherwise the created business is parsed and opened in BusinessActivity. The
 * MapView needs every lifecycle call forwarded, and the bound UserApi service supplies the device
 * location.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.customcomponents.WrapContentLinearLayoutManager;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.myfab5.adapters.LocationAdapter;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.dialogs.DuplicateBusinessDialog;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.selnevan.mobile.myfab5.services.UserApiBinder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the Rx observer for the create request (onNext, onError, onCompleted), as the
 * ServiceConnection passed to bindService, as the click listener for the header buttons, and as
 * the map-ready callback.
 */
public class NewBusinessActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {

    public static final String TAG = NewBusinessActivity.class.getSimpleName();

    /**
     * Copied from the launching intent or saved state and switched on in selectBusiness; a null
     * value there would throw NullPointerException, since a Java string switch does not accept
     * null.
     */
    private String genericFlag;
    private EditText businessNameInput;
    private EditText addressInput;
    private EditText websiteInput;
    private EditText phoneInput;

    private TextView currentLocationView;
    private SearchView locationSearchView;
    String searchQuery;
    CustomRecyclerView locationList;

    SlidingUpPanelLayout slidingLayout;
    ImageView staticMap;
    private MapView mapView;
    private GoogleMap googleMap;
    /**
     * Device location from UserApi, filled in when the service connects; it is passed to the
     * duplicate dialog and saved under GOOGLE_LOCATION.
     */
    private Location googleLocation;
    /**
     * App model location; its description is shown in the dropdown header and sent as the location
     * field of the request.
     */
    com.selnevan.mobile.corecomponents.model.location.Location currentLocation;

    /**
     * Set only when onMapReady or addLocationMarker adds a pin; createBusiness reads its position,
     * and a null marker cancels submission.
     */
    Marker marker;

    private String initialName;

    private boolean locationDropdownOpen = false;
    /**
     * Starts false, and createBusiness only sends the request once it is true; this class only
     * reads it.
     */
    boolean pinPlaced = false;
    boolean touchBlocked = false;
    boolean panelOpened = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_business);

        // Binding is asynchronous, so onServiceConnected, and with it googleLocation, may run
        // after onMapReady.
        bindService(new Intent(this, UserApi.class), this, Context.BIND_AUTO_CREATE);

        // initViews and createBusiness call getDesc() on this location: the stored
        // CURRENT_LOCATION, or the default place.
        currentLocation = ModelHelper.getCurrentLocation(this);


        if(hasSavedState) {
            genericFlag = savedInstanceState.getString("GENERIC_FLAG");
            initialName = savedInstanceState.getString("BUSINESS");
            googleLocation = savedInstanceState.getParcelable("GOOGLE_LOCATION");
        } else {
            Intent intent = this.getIntent();
            genericFlag = intent.getStringExtra("GENERIC_FLAG");
            initialName = intent.getStringExtra("BUSINESS");
        }

        // Must come after currentLocation is set, because initViews reads its description for the
        // header text.
        initViews(savedInstanceState);
    }

    private void showConfirmCreate() {
        // onClick already runs on the UI thread, so runOnUiThread runs the dialog Runnable right
        // away instead of posting it.
        runOnUiThread(new ConfirmCreateDialog(this));
    }

    /**
     * Adds a draggable pin at the given place and zooms the camera to level 15 there. If googleMap
     * is still null because the map is not ready yet, the exception is caught and printed and no
     * pin is added.
     */
    private void addLocationMarker(com.selnevan.mobile.corecomponents.model.location.Location location) {
        try {
            LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(myLocation)
                    .draggable(true));
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(myLocation, 15);
            googleMap.animateCamera(cameraUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the search box and location list together and swaps the arrow icon; the flag
     * flips after the views change, so it always records the state just set.
     */
    public void toggleLocationDropdown() {
        if (locationDropdownOpen) {
            locationSearchView.setVisibility(View.GONE);
            locationList.setVisibility(View.GONE);
            currentLocationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_location_grey600_24dp, 0, R.drawable.ic_arrow_drop_down_grey600_24dp, 0);
        } else {
            locationSearchView.setVisibility(View.VISIBLE);
            locationList.setVisibility(View.VISIBLE);
            locationSearchView.requestFocus();
            currentLocationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_location_grey600_24dp, 0, R.drawable.ic_arrow_drop_up_grey600_24dp, 0);
        }
        locationDropdownOpen = !locationDropdownOpen;
    }


    @Override
    public void onContentEvent(Identifiable event) {
        // ID 1 is the create-business reply and ID 23 means the presenter has finished loading
        // locations; other events are ignored.
        switch(event.getID()) {
            case 1: // response to the create business request
                loadingBar.setVisibility(View.GONE);
                try {
                    BaseResponse baseResponse = (BaseResponse) event;
                    // The first metadata entry holds the Retrofit Response, whose body is read
                    // into a string and parsed as JSON.
                    Response response = (Response) baseResponse.getMetaData().get(0);
                    String message = ModelHelper.readStream(response.getBody().in());
                    JSONObject jo = new JSONObject(message);
                    try {
                        // jo.get throws JSONException when the key is missing, so a reply without
                        // "duplicates" takes the success branch below. For example,
                        // {"duplicates":[{…},{…}],"ignoreKey":"k"} yields a dialog with two
                        // businesses and the key "k".
                        JSONArray duplicates = (JSONArray) jo.get("duplicates");
                        String ignore = jo.get("ignoreKey").toString();
                        ArrayList objects = new ArrayList<>();
                        for(int i = 0; i < duplicates.length(); i++) {
                            Business business = ModelHelper.parseJson(duplicates.get(i).toString(), Business.class);
                            objects.add(business);
                        }
                        DuplicateBusinessDialog duplicateBusinessDialog = DuplicateBusinessDialog.newInstance(ignore, googleLocation, objects);
                        duplicateBusinessDialog.show(getSupportFragmentManager(), "NEW_BUSINESS");
                    } catch(JSONException JSONe) {
                        // no duplicates: the business was created
                        try {
                            // Closes any dialog left over from an earlier duplicate round, found
                            // by the tag it was shown with.
                            DuplicateBusinessDialog duplicateBusinessDialog = (DuplicateBusinessDialog) getSupportFragmentManager().findFragmentByTag("NEW_BUSINESS");
                            if(duplicateBusinessDialog != null) {
                                duplicateBusinessDialog.dismiss();
                            }
                            // The created business is read from the "data" object; if that key is
                            // missing the exception is printed and no screen opens.
                            Business newBusiness = ModelHelper.parseJson(((JSONObject) jo.get("data")).toString(), Business.class);
                            selectBusiness(newBusiness);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 23: // locations loaded
                // Hands the presenter's loaded locations to the dropdown list.
                setLocations(presenter.getLocationResponse().getLocations());
                break;
            default:
                break;
        }
    }

    /**
     * Updates the location used for the request and the header text; the dropdown stays open until
     * toggled again.
     */
    public void onLocationSelected(com.selnevan.mobile.corecomponents.model.location.Location location) {
        currentLocation = location;
        currentLocationView.setText(currentLocation.getDesc());
    }

    public void submitBusiness(String latLng, String businessName, String location, String address, String website, String phone, String ignoreKey) {
        try {
            // The reply goes through NewBusinessResponseFunc, the work runs on the io scheduler,
            // and a 12 second timeout sends an error to onError; results arrive on the main
            // thread. The subscription is kept so onDestroy can unsubscribe.
            subscription = UserApi.createBusiness(latLng, businessName, location, address, website, phone, ignoreKey)
                    .flatMap(new NewBusinessResponseFunc(this))
                    .subscribeOn(Schedulers.io())
                    .timeout(12L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the adapter's list and then runs the filter again with the current searchQuery, so
     * a search typed before loading finished still applies.
     */
    public void setLocations(List<com.selnevan.mobile.corecomponents.model.location.Location> locations) {
        ((LocationAdapter) locationList.getAdapter()).setLocations(locations);
        ((LocationAdapter) locationList.getAdapter()).getFilter().filter(searchQuery);
    }

    public void initViews(Bundle savedInstanceState) {
        ImageButton back;
        ImageButton create;
        TextView title;
        android.support.design.widget.TabLayout priceTabs;
        ScrollView scrollView;
        back = (ImageButton) findViewById(R.id.back_button);
        create = (ImageButton) findViewById(R.id.create);
        title = (TextView) findViewById(R.id.title);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        priceTabs = (TabLayout) findViewById(R.id.tabs);
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);

        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        staticMap = (ImageView) findViewById(R.id.static_map);
        mapView = (MapView) findViewById(R.id.map_view);
        businessNameInput = (EditText) findViewById(R.id.business_name);
        addressInput = (EditText) findViewById(R.id.address);
        websiteInput = (EditText) findViewById(R.id.website);
        phoneInput = (EditText) findViewById(R.id.phone);

        // The header toolbar holds the dropdown views, so they are looked up inside it instead of
        // in the whole activity.
        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(this);
        Toolbar menu = (Toolbar) findViewById(R.id.location_dropdown);
        currentLocationView = (TextView) menu.findViewById(R.id.current_location);
        locationSearchView = (SearchView) menu.findViewById(R.id.location_search_view);
        locationList = (CustomRecyclerView) menu.findViewById(R.id.locations);

        scrollView.setOnTouchListener(new NewBusinessTouchListener(this));
        locationSearchView.setOnQueryTextListener(new NewBusinessQueryListener(this));

        LocationAdapter locationAdapter = new LocationAdapter(this);
        locationAdapter.setListener(new NewBusinessLocationListener(this));
        locationList.setLayoutManager(llm);
        locationList.setAdapter(locationAdapter);

        // Adds four price tabs labelled "$" through "$$$$" in order, for indexes 0 to 3.
        for(int i = 0; i < 4; i++) {
            TabLayout.Tab tab = priceTabs.newTab();
            switch (i) {
                case 0:
                    tab.setText("$");
                    break;
                case 1:
                    tab.setText("$$");
                    break;
                case 2:
                    tab.setText("$$$");
                    break;
                case 3:
                    tab.setText("$$$$");
                    break;
                default:
                    break;
            }
            priceTabs.addTab(tab);
        }

        title.setOnClickListener(new NewBusinessPanelToggleListener(this));
        // The slide listener gets the header views so it can change them while the panel moves.
        slidingLayout.setPanelSlideListener(new NewBusinessPanelSlideListener(this, create, title, scrollView, back));

        // MapView needs its lifecycle calls forwarded, and onCreate (with the map's own saved
        // bundle) must run before getMapAsync. onMapReady then receives the map.
        mapView.onCreate(savedInstanceState == null ? null : savedInstanceState.getBundle("mapViewSaveState"));
        mapView.getMapAsync(this);

        menu.setVisibility(View.VISIBLE);

        back.setOnClickListener(this);
        create.setOnClickListener(this);
        staticMap.setOnClickListener(this);
        currentLocationView.setOnClickListener(this);
        currentLocationView.setText(currentLocation.getDesc());

        businessNameInput.setText(initialName);
        // The panel opens expanded with dragging turned off, so it moves only through code: the
        // title click, the static map click, back, and onResume.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        slidingLayout.setTouchEnabled(false);
    }

    public void selectBusiness(Business business) {
        Intent intent;
        // Every branch builds the same intent to BusinessActivity with the business under
        // "BUSINESS".
        switch (genericFlag) {
            case "HomeActivity":
                intent = new Intent(this, BusinessActivity.class);
                intent.putExtra("BUSINESS", business);
                break;
            case "RankingActivity":
                intent = new Intent(this, BusinessActivity.class);
                intent.putExtra("BUSINESS", business);
                break;
            case "BucketListActivity":
                intent = new Intent(this, BusinessActivity.class);
                intent.putExtra("BUSINESS", business);
                break;
            default:
                intent = new Intent(this, BusinessActivity.class);
                intent.putExtra("BUSINESS", business);
                break;
        }
        startActivity(intent);
    }

    /**
     * Both a placed marker and a non-empty name are required; empty address, website or phone
     * fields are sent as null. The coordinates are joined with a comma, for example
     * "37.77,-122.41". When only the marker is missing, no error text is set but focus still moves
     * to the name field.
     */
    public void createBusiness(String ignoreKey) {
        String latLng = null;
        String businessName = businessNameInput.getText().toString();
        String locationDesc = currentLocation.getDesc();
        String address = null;
        String website = null;
        String phone = null;

        boolean cancel = false;

        businessNameInput.setError(null);
        if(marker != null) {
            latLng = marker.getPosition().latitude + "," + marker.getPosition().longitude;
        } else cancel = true;
        if(!businessNameInput.getText().toString().equals("")) {
            businessName = businessNameInput.getText().toString();
        } else {
            businessNameInput.setError(getString(R.string.error_field_required));
            cancel = true;
        }
        if(!businessNameInput.getText().toString().equals(""))
            businessName = businessNameInput.getText().toString();
        if(!addressInput.getText().toString().equals(""))
            address = addressInput.getText().toString();
        if(!websiteInput.getText().toString().equals(""))
            website = websiteInput.getText().toString();
        if(!phoneInput.getText().toString().equals(""))
            phone = phoneInput.getText().toString();

        if(cancel) {
            businessNameInput.requestFocus();
        } else {
            // Even valid input is held back with a toast until pinPlaced is true; the loading bar
            // shows only when the request is actually sent.
            if(pinPlaced) {
                loadingBar.setVisibility(View.VISIBLE);
                submitBusiness(latLng, businessName, locationDesc, address, website, phone, ignoreKey);
            } else
                Toast.makeText(this, R.string.move_pin, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an expanded panel and a later one finishes the activity.
        if(slidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else
            finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.create:
                showConfirmCreate();
                break;
            case R.id.static_map:
                // Collapsing the panel uncovers the map so the pin can be dragged.
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case R.id.current_location:
                toggleLocationDropdown();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_base, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = true;
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Initializing before any map work lets the later CameraUpdateFactory calls work.
        MapsInitializer.initialize(this);

        googleMap = map;
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setAllGesturesEnabled(true);
        // Turns on the blue my-location layer and its button.
        googleMap.setMyLocationEnabled(true);

        googleMap.setOnMarkerDragListener(new NewBusinessMarkerDragListener(this));

        try {
            // A pin is added here only if googleLocation is already set, either restored from
            // saved state or filled in by the service; the value is then read again from UserApi
            // before the pin is placed.
            if(googleLocation != null) {
                googleLocation = UserApi.getCurrentLocation();
                LatLng myLocation = new LatLng(googleLocation.getLatitude(), googleLocation.getLongitude());
                marker = googleMap.addMarker(new MarkerOptions()
                        .position(myLocation)
                        .draggable(true));
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(myLocation, 15);
                googleMap.animateCamera(cameraUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter and unsubscribing keep a late reply from reaching views that are
        // being torn down.
        locationList.setAdapter(null);
        if(googleMap != null) {
            googleMap.clear();
            googleMap.setMyLocationEnabled(false);
        }
        if(mapView != null) mapView.onDestroy();
        if(subscription != null) subscription.unsubscribe();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);
        if(frameLayout != null)
            frameLayout.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onError(Throwable throwable) {
        // Timeouts and request failures land here: any open duplicate dialog is closed, the
        // loading bar hidden, and a network error shown.
        DuplicateBusinessDialog duplicateBusinessDialog = (DuplicateBusinessDialog) getSupportFragmentManager().findFragmentByTag("NEW_BUSINESS");
        if(duplicateBusinessDialog != null) {
            duplicateBusinessDialog.dismiss();
        }
        loadingBar.setVisibility(View.GONE);
        showNetworkError();
        throwable.printStackTrace();
    }

    @Override
    public void onResume() {
        // The map is resumed before super.onResume, and the panel is expanded again on every
        // resume.
        if(mapView != null) {
            mapView.onResume();
        }
        super.onResume();
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map state goes into its own bundle under "mapViewSaveState", which initViews reads
        // back.
        Bundle mapViewSaveState = new Bundle(outState);
        if(mapView != null) {
            mapView.onSaveInstanceState(mapViewSaveState);
            outState.putBundle("mapViewSaveState", mapViewSaveState);
        }
        outState.putString("GENERIC_FLAG", genericFlag);
        outState.putString("BUSINESS", initialName);
        // May store null if the service never supplied a location; onCreate then restores null.
        outState.putParcelable("GOOGLE_LOCATION", googleLocation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        if(mapView != null) {
            mapView.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder cast assumes UserApi returns a UserApiBinder; the static getCurrentLocation
        // is read once the service is up.
        UserApiBinder binder = (UserApiBinder) service;
        this.service = binder.getService();
        googleLocation = UserApi.getCurrentLocation();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onNext(Object obj) {
        // Each item emitted by the request chain is cast to Identifiable, so
        // NewBusinessResponseFunc must emit only such objects, or a ClassCastException is thrown.
        onContentEvent((Identifiable) obj);
    }

    @Override
    public void onCompleted() {

    }
}
