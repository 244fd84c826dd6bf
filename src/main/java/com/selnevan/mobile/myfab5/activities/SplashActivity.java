package com.selnevan.mobile.myfab5.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.CategoriesResponse;
import com.selnevan.mobile.corecomponents.model.response.LocationResponse;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.dialogs.LocationSearchDialog;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.selnevan.mobile.myfab5.services.UserApiBinder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The launcher. Finds the device location (or, with none, offers the manual location search),
 * loads the matching place and the sign-up categories together, stores the place and the screen
 * size in PREFS, then opens Home for a signed-in user and Login for anyone else.
 */
@SuppressLint("CommitPrefEdits")
public class SplashActivity extends BaseActivity {
    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * How long to wait for a device fix before asking for a location by hand.
     */
    private static final long LOCATION_TIMEOUT = 10000L;

    private final Handler handler = new Handler();
    private final Runnable noLocationPrompt = new SplashNoLocationDialog(this);

    /**
     * Set once a device fix was taken, so later fixes change nothing.
     */
    private boolean hasLocation = false;
    /**
     * The location picked in LocationSearchDialog. It wins over the server's match.
     */
    private Location pickedLocation;
    /**
     * The place name last searched for, repeated by retryConnection.
     */
    private String query;

    /**
     * A fix already known to UserApi is used at once; otherwise the first LOCATION_UPDATE is
     * awaited, and without one the user is asked to search by hand.
     */
    private void findLocation() {
        if (UserApi.getCurrentLocation() != null) {
            onLocationSelected(UserApi.getCurrentLocation());
        } else if (isLocationDisabled()) {
            promptLocationSettings();
        } else {
            handler.postDelayed(new SplashLocationTimeout(this), LOCATION_TIMEOUT);
        }
    }

    /**
     * Loads the places matching the name and the sign-up categories together; both arrive as one
     * Identifiable with id 0.
     */
    private void loadContent(String query) {
        this.query = query;
        subscription = Observable.zip(UserApi.locationSearch(query), UserApi.getSignUpCategories(),
                new SplashLocationCombiner(this))
                .subscribeOn(Schedulers.io())
                .timeout(12L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Stores the screen size that later screens read to size their photos.
     */
    private void saveScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit()
                .putInt("SCREEN_WIDTH", metrics.widthPixels)
                .putInt("SCREEN_HEIGHT", metrics.heightPixels)
                .commit();
    }

    /**
     * Used by SplashLocationTimeout: a fix that reached UserApi without a broadcast still counts.
     */
    void onLocationTimeout() {
        if (!hasLocation) {
            if (UserApi.getCurrentLocation() != null) {
                onLocationSelected(UserApi.getCurrentLocation());
            } else {
                noLocationPrompt.run();
            }
        }
    }

    public void showLocationSearchDialog() {
        handler.post(new LocationSearchRunnable(this));
    }

    /**
     * Goes on with the picked location, or, when none was picked, with the stored one (or the
     * default place).
     */
    public void showContent() {
        Location location = pickedLocation != null ? pickedLocation : ModelHelper.getCurrentLocation(this);
        loadContent(location.getDesc());
    }

    public void retryConnection() {
        loadContent(query);
    }

    /**
     * A location picked by hand. Closing the search dialog goes on through showContent.
     */
    public void onLocationSelected(Location location) {
        pickedLocation = location;
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("LOCATION_SEARCH_TAG");
        if (dialog instanceof LocationSearchDialog) {
            ((LocationSearchDialog) dialog).dismiss();
        } else {
            showContent();
        }
    }

    /**
     * The first device fix is named by the geocoder, and the name is searched on the server.
     */
    @Override
    public void onLocationSelected(android.location.Location location) {
        if (!hasLocation && location != null) {
            hasLocation = true;
            handler.removeCallbacksAndMessages(null);
            navigator.requestLocationName(location);
        }
    }

    @Override
    public void onLocationName(String locationName) {
        loadContent(locationName);
    }

    @Override
    public void onGeocodeFailure() {
        noLocationPrompt.run();
    }

    @Override
    public void onLocationDeclined() {
        noLocationPrompt.run();
    }

    /**
     * Id 0 holds the matching places and the raw sign-up categories. The place is stored as both
     * the current and the browsed location before the next screen opens.
     */
    @Override
    public void onContentEvent(Identifiable identifiable) {
        switch (identifiable.getID()) {
            case 0:
                BaseResponse response = (BaseResponse) identifiable;
                LocationResponse locationResponse = (LocationResponse) response.getMetaData().get(0);
                Response categoryResponse = (Response) response.getMetaData().get(1);

                Location location = pickedLocation;
                if (location == null) {
                    location = locationResponse.getLocations().isEmpty()
                            ? ModelHelper.getCurrentLocation(this) : locationResponse.getLocations().get(0);
                }
                CategoriesResponse categoriesResponse = ModelHelper.parseJson(
                        BaseResponse.getRawJson(categoryResponse), CategoriesResponse.class);
                ArrayList<Category> categories = new ArrayList<>();
                if (categoriesResponse != null && categoriesResponse.getCategories() != null) {
                    categories = categoriesResponse.getCategories();
                }

                SharedPreferences preferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
                preferences.edit()
                        .putString("CURRENT_LOCATION", ModelHelper.toJson(location))
                        .putString("DYNAMIC_LOCATION", ModelHelper.toJson(location))
                        .commit();
                openNextScreen(preferences, categories);
                break;
        }
    }

    /**
     * A signed-in user goes Home. Anyone else gets the login screens: the sign-in form for a user
     * who signed in here before, the login home otherwise.
     */
    private void openNextScreen(SharedPreferences preferences, ArrayList<Category> categories) {
        Intent intent;
        if (preferences.getBoolean("USER_LOGGED_IN", false)) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("GENERIC_FLAG", preferences.contains("USER_ID") ? "SIGN_IN_TAG" : "HOME_TAG");
            intent.putParcelableArrayListExtra("CATEGORY", categories);
        }
        startActivity(intent);
        finish();
    }

    /**
     * A failed or timed out load asks to retry; cancelling the dialog retries.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.network_error);
        builder.setNegativeButton(R.string.retry, new SplashRetryClickListener());
        builder.setOnCancelListener(new SplashCancelListener(this));
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        saveScreenSize();
        bindService(new Intent(this, UserApi.class), this, Context.BIND_AUTO_CREATE);
        findLocation();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        UserApiBinder binder = (UserApiBinder) service;
        this.service = binder.getService();
        if (!hasLocation && UserApi.getCurrentLocation() != null) {
            onLocationSelected(UserApi.getCurrentLocation());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
