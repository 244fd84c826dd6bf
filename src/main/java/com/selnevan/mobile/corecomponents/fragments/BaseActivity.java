/*
 * Base activity that holds shared screen pieces (toolbar, fab, progress bars, content layout),
 * persists the title, settings tag and a stopped flag across recreation, and routes background
 * results back to the UI. Search state changes are wrapped and emitted on the main thread to
 * onNext, which hands them to onContentEvent; failures from that chain and from photo flagging
 * show a single network error dialog. It also builds animated fragment transactions and, in
 * onDestroy, tears down its searcher, location subscriber, subscription and service binding.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selnevan.mobile.corecomponents.AppResources;
import com.selnevan.mobile.corecomponents.customcomponents.AlgoliaSearcher;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.customcomponents.SearchStateListener;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.interfaces.LocationNameListener;
import com.selnevan.mobile.corecomponents.interfaces.LocationNameSubscriber;
import com.selnevan.mobile.corecomponents.model.ObservationWrapper;
import com.selnevan.mobile.corecomponents.model.user.mf5user.MF5UserPrivateInfo;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity implements
        ServiceConnection, SearchStateListener, LocationNameListener, Observer {

    protected CharSequence title;
    protected String fragmentTag = "";
    protected boolean hasSavedState = false;
    protected Toolbar toolbar;
    protected FloatingActionButton fab;
    protected ProgressBar progressBar;
    protected ProgressBar loadingBar;
    protected RelativeLayout contentLayout;
    protected String settingsTag;
    /**
     * Stays null unless a subclass assigns it; onSearchStateChanged does nothing while it is null.
     */
    protected ApiService service;
    /**
     * Set only by onStop and by restoring saved state, so once true it stays true for this
     * activity and its recreations.
     */
    private boolean wasStopped = false;
    protected AlgoliaSearcher presenter = new AlgoliaSearcher(this);
    protected LocationNameSubscriber navigator = new LocationNameSubscriber(this);
    /**
     * Holds only the latest subscription: onSearchStateChanged and flagPhoto both overwrite it,
     * and onDestroy unsubscribes whatever it last held.
     */
    public Subscription  subscription;
    /**
     * Read and written by NetworkErrorDialogRunnable to keep at most one error dialog showing.
     */
    android.support.v7.app.AlertDialog errorDialog;
    public ProgressDialog progressDialog;

    protected abstract void onSetup();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onSearchCancelled() {
    }

    @Override public void onSearchStateChanged(int state) {
        if (getService() != null) {
            // For example, state 2 is wrapped in an ObservationWrapper, delivered on the main
            // thread to onNext, cast to Identifiable and passed to onContentEvent; errors go to
            // onError.
            subscription = Observable.just(new ObservationWrapper(state))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(12, TimeUnit.SECONDS)
                    .subscribe(this);
        }
    }

    /**
     * Requires a bundle holding FRAGMENT_TAG; a missing tag throws instead of leaving fragmentTag
     * at its previous value.
     */
    public void restoreState(Bundle savedInstanceState) {
        String tag = savedInstanceState.getString("FRAGMENT_TAG");
        if (tag == null) {
            throw new IllegalArgumentException("Fragment tag may not be null");
        }
        fragmentTag = tag;
    }


    public void onContentEvent(Identifiable identifiable) {
    }

    protected boolean isViewIntent () {
        // Checks for null first because a launch without an action returns null from getAction().
        return getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys read here must match those written in onSaveInstanceState; the title comes back as
        // a plain String.
        if (savedInstanceState != null) {
            hasSavedState = true;
            wasStopped = savedInstanceState.getBoolean("WAS_STOPPED");
            if (savedInstanceState.containsKey("TOOLBAR_TITLE")) {
                title = savedInstanceState.getString("TOOLBAR_TITLE");
            }
            if (savedInstanceState.containsKey("APP_SETTINGS_TAG")) {
                settingsTag = savedInstanceState.getString("APP_SETTINGS_TAG");
            }
        } else {
            hasSavedState = false;
        }
    }

    @Override protected void onDestroy () {
        super.onDestroy();
        if (presenter != null) {
            presenter.clear();
        }
        if (navigator != null) {
            navigator.detach();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (service != null) {
            service = null;
        }
        // Nulling presenter and navigator after clear and detach drops this activity's references
        // to the helpers built around it.
        presenter = null;
        navigator = null;
        unbindService(this);
    }

    @Override
    public void onCompleted() {
    }

    @Override public void onError(Throwable e) {
        // Any error on a chain subscribed with this activity shows the network error dialog and
        // logs the message under ERROR.
        showNetworkError();
        e.printStackTrace();
        AnalyticsLogger.logEvent("ERROR", e.getMessage());
    }

    @Override public void onNext(Object it) {
        // The cast assumes every item emitted to this observer is Identifiable.
        onContentEvent((Identifiable) it);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("WAS_STOPPED", wasStopped);
        if (title != null) {
            // Only the String form of the title is saved, so any styling in a CharSequence title
            // is lost on recreation.
            savedInstanceState.putString("TOOLBAR_TITLE", title.toString());
        }
        if (settingsTag != null) {
            savedInstanceState.putString("APP_SETTINGS_TAG", settingsTag);
        }
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    public ApiService getService() {
        return service;
    }

    @Nullable
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    @Nullable
    public Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public FloatingActionButton getFab() {
        return fab;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public boolean hasToolbar() {
        return toolbar != null;
    }

    public String getSettingsTag() {
        return settingsTag;
    }

    public boolean wasStopped() {
        return wasStopped;
    }

    @Override
    public void startActivity(Intent intent) {
        // Requests a garbage collection before every launch, including the one made by openUrl.
        System.gc();
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        System.gc();
        super.startActivityForResult(intent, requestCode);
    }

    public void setToolbarTitle(CharSequence title) {
        this.title = title;
        // Applied right away when a toolbar exists; otherwise the title is only stored and written
        // to saved state.
        updateTitle();
    }

    protected void updateTitle() {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void showMessage(String message) {
        // Forwards the text to the searcher's searchLocations rather than displaying it.
        presenter.searchLocations(message);
    }

    public void setProgressVisible (boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadingState(boolean isLoading) {
        // Unlike setProgressVisible, this dereferences loadingBar, contentLayout and toolbar
        // without checks, so a subclass must assign them before calling; only fab is optional.
        loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(!isLoading ? View.VISIBLE : View.GONE);
        if (fab != null) {
            if (isLoading) {
                fab.hide();
            } else {
                fab.show();
            }
        }
    }


    @SuppressLint("CommitTransaction")
    public FragmentTransaction bottomTransaction() {
        // Animations in setCustomAnimations order: enter slides in from the bottom and exit fades;
        // on pop, the previous screen fades in and this one slides out downward. The caller
        // commits.
        return getSupportFragmentManager().beginTransaction().setCustomAnimations(AppResources.abc_slide_in_bottom, AppResources.abc_fade_out,
                AppResources.abc_fade_in, AppResources.abc_slide_out_bottom);
    }

    /**
     * Returns an uncommitted transaction that fades between screens; the caller adds fragments
     * and commits.
     */
    @SuppressLint("CommitTransaction")
    public FragmentTransaction newTransaction() {
        return getSupportFragmentManager().beginTransaction().setCustomAnimations(AppResources.abc_fade_in, AppResources.abc_fade_out,
                AppResources.abc_fade_in, AppResources.abc_fade_out);
    }

    @SuppressLint("CommitTransaction")
    public FragmentTransaction rightTransaction() {
        // Same pattern, sliding in from the right on enter and out to the right on pop.
        return getSupportFragmentManager().beginTransaction().setCustomAnimations(AppResources.slide_in_right, AppResources.abc_fade_out,
                AppResources.abc_fade_in, AppResources.slide_out_right);
    }

    public void flagPhoto(String photoId) {
        // Network call on io, result on the main thread with a 12 second timeout;
        // PhotoFlagSubscriber shows a toast on success or the network error dialog on failure.
        subscription = ApiService.flagPhoto(photoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(new PhotoFlagSubscriber(this));
    }

    public void openUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    public boolean isLocationDisabled() {
        // Returns true only when both the GPS and network providers are off; a provider whose
        // check throws is counted as off.
        LocationManager lm = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return !gps_enabled && !network_enabled;
    }

    @Override
    public void onLocationName(String location) {
    }

    @Override
    public void onGeocodeFailure() {
    }

    @Override
    public Context getContext() {
        // Hands out the application context rather than this activity.
        return getApplicationContext();
    }

    public void showNetworkError () {
        // Posting through runOnUiThread lets callers on any thread request the dialog.
        runOnUiThread(new NetworkErrorDialogRunnable(this));
    }

    public User createGuestUser() {
        // Builds an in-memory guest with id "0", name Guest, an empty last name, a fixed profile
        // picture URL and an empty private info object.
        User user = new User();
        user.setId("0");
        user.setUserName("Guest");
        user.setProfilePicture("http://api.photoapp.example/img/me.jpg");
        user.setFirstName("Guest");
        user.setLastName("");
        user.setPrivateInfo(new MF5UserPrivateInfo());
        return user;
    }
}
