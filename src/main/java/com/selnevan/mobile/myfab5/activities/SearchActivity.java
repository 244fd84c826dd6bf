/*
 * Hosts the search screens: a results list, a map of results and a photo pager take turns in one
 * container, each pushed on the fragment back stack under a string tag, while a sliding panel
 * holds a search fragment that switches to grid mode when the panel opens. currentFragmentTag
 * follows the visible screen; it is set when a screen is pushed or popped, saved as
 * CURRENT_FRAGMENT, and read on recreation to pick which stored fragment to put back. A back press
 * first collapses the panel, then pops the stack, and the floating button is shown again only on
 * returning to the results list. Location and business picks from the fragments arrive through
 * overridden callbacks.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.model.SearchQuery;
import com.selnevan.mobile.corecomponents.model.SearchResult;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.fragments.StaticSearchFragment;
import com.selnevan.mobile.myfab5.fragments.PhotoPagerFragment;
import com.selnevan.mobile.myfab5.fragments.SearchMapFragment;
import com.selnevan.mobile.myfab5.fragments.SearchResultsFragment;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.selnevan.mobile.myfab5.services.UserApiBinder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;

/**
 * Registers itself as the panel's slide listener, so the soft-keyboard mode and the search
 * fragment's grid mode follow the panel state.
 */
public class SearchActivity extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener {
    public final static String TAG = SearchActivity.class.getSimpleName();
    private SlidingUpPanelLayout slidingPanel;
    private ProgressBar loadMoreBar;
    /**
     * Holds the same string as the back stack entry name of the visible screen, which is how
     * onBackPressed and onSaveInstanceState tie the two together.
     */
    private String currentFragmentTag;

    /**
     * Finds the search fragment by its layout id rather than by tag; when none is found the call
     * does nothing.
     */
    private void setSearchFragmentActive(boolean active) {
        StaticSearchFragment sf = (StaticSearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        if (sf != null) {
            sf.setGridMode(active);
        }
    }

    /**
     * Binds the toolbar, container, progress bars, sliding panel and floating button from
     * activity_base_search, so it must run after setContentView and before any of these fields are
     * used, as onCreate does.
     */
    public void createIntentFilter() {
        toolbar = findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_up_myfab5);
        toolbar.setTitle(getString(R.string.search));
        toolbar.setBackgroundColor(ContextCompat.getColor(
                getApplicationContext(), R.color.primary));

        contentLayout = findViewById(R.id.container);
        loadingBar = findViewById(R.id.progress_bar);
        loadMoreBar = findViewById(R.id.load_more);
        slidingPanel = findViewById(R.id.sliding_layout);
        // With touch disabled the panel moves only through setPanelState, from the search menu
        // item and from onBackPressed.
        slidingPanel.setTouchEnabled(false);
        slidingPanel.setPanelSlideListener(this);

        fab = findViewById(R.id.fab);
        fab.setImageResource(R.drawable.ic_filter_list_white_24dp);
        fab.setOnClickListener(new SearchButtonClickListener(this));

        // The button starts hidden; onBackPressed shows it only when going back to the results
        // list.
        fab.hide();
    }

    @Override
    public void onLocationDeclined() {

    }

    @Override
    public void onLocationSelected(Location location) {
        // Example: the first fix arrives while the results fragment has no location, so it is
        // stored and loadFromArguments runs; a later fix only replaces the stored location without
        // loading again. With no results fragment the location is dropped.
        SearchResultsFragment f = (SearchResultsFragment) findFragment("SEARCH_RESULTS_TAG");
        if (f != null) {
            if (f.getGoogleLocation() == null) {
                f.setGoogleLocation(location);
                f.loadFromArguments();
            } else {
                f.setGoogleLocation(location);
            }
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Uses the tag read back in onCreate: the results list gets the search title and primary
        // color again, while the map and photo screens keep the button hidden.
        switch (currentFragmentTag) {
            case "PHOTO_VIEW_TAG":
                fab.hide();
                break;
            case "MAP_TAG":
                fab.hide();
                break;
            case "SEARCH_RESULTS_TAG":
                setToolbarTitle(getString(R.string.search));
                toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary));
        }
    }

    @Override
    public void onBusinessSelected(Business result) {
        // Opens the business detail screen with the chosen business as the BUSINESS extra.
        Intent intent = new Intent(this, BusinessActivity.class);
        intent.putExtra("BUSINESS", result);
        startActivity(intent);
    }

    public void startSearch(String address, SearchQuery searchQuery) {
        // Launches a new instance of this same activity for the new query; GENERIC_FLAG is copied
        // from the current intent, defaulting to false, and the address travels under the CATEGORY
        // key.
        boolean generic = getIntent().getBooleanExtra("GENERIC_FLAG", false);
        Intent i = new Intent(this, SearchActivity.class);
        i.putExtra("SEARCH_QUERY", searchQuery);
        i.putExtra("GENERIC_FLAG", generic);
        i.putExtra("CATEGORY", address);
        startActivity(i);
    }

    public void showMapResults(ArrayList<SearchResult> results) {
        // Pushes the map under MAP_TAG with the current location from UserApi and the results, so
        // a back press returns to the list.
        rightTransaction()
                .replace(R.id.container, SearchMapFragment.newInstance("MAP_TAG",
                        UserApi.getCurrentLocation(), results),
                        "MAP_TAG")
                .addToBackStack("MAP_TAG")
                .commit();
        currentFragmentTag = "MAP_TAG";
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public FloatingActionButton getFab() {
        return fab;
    }

    @Override
    public void onBackPressed() {
        // Any panel state other than COLLAPSED takes the back press first; only a collapsed panel
        // lets it reach the fragment stack.
        if (!slidingPanel.getPanelState().equals(PanelState.COLLAPSED)) {
            slidingPanel.setPanelState(PanelState.COLLAPSED);
        } else {
            String tag;
            FragmentManager fm = getSupportFragmentManager();
            // With one entry or none nothing is popped, and onSetup from the base class runs
            // instead.
            if (fm.getBackStackEntryCount() > 1) {
                // Reads the entry just below the top, the screen that becomes visible after the
                // pop. Example: stack [SEARCH_RESULTS_TAG, MAP_TAG] gives SEARCH_RESULTS_TAG, so
                // the button is shown, the tag is updated and the map is popped.
                tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 2).getName();
                switch (tag) {
                    case "PHOTO_VIEW_TAG":
                        fab.hide();
                        break;
                    case "MAP_TAG":
                        fab.hide();
                        break;
                    case "SEARCH_RESULTS_TAG":
                        fab.show();
                        break;
                }
                currentFragmentTag = tag;
                fm.popBackStack();
                AnalyticsLogger.logEvent(this.getClass().getSimpleName(), "onBackPressedTo " + tag);
            } else onSetup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search);
        createIntentFilter();
        // Binds UserApi with this activity as the connection; onServiceConnected later stores the
        // service instance.
        bindService(new Intent(this, UserApi.class), this, Context.BIND_AUTO_CREATE);
        // On recreation the fragment named by CURRENT_FRAGMENT is taken from the saved bundle and
        // put back in the container under its tag, without adding a back stack entry.
        if (hasSavedState) {
            Fragment f;
            String tag;
            currentFragmentTag = savedInstanceState.getString("CURRENT_FRAGMENT");
            assert (currentFragmentTag != null);
            switch (currentFragmentTag) {
                case "SEARCH_RESULTS_TAG":
                    tag = "SEARCH_RESULTS_TAG";
                    f = (SearchResultsFragment) getSupportFragmentManager().getFragment(savedInstanceState, "SEARCH_RESULTS_TAG");
                    bottomTransaction()
                            .replace(R.id.container, f, tag)
                            .commit();
                    break;
                case "MAP_TAG":
                    tag = "MAP_TAG";
                    f = (SearchMapFragment) getSupportFragmentManager().getFragment(savedInstanceState, "MAP_TAG");
                    bottomTransaction()
                            .replace(R.id.container, f, tag)
                            .commit();
                    break;
                case "PHOTO_VIEW_TAG":
                    tag = "PHOTO_VIEW_TAG";
                    f = (PhotoPagerFragment) getSupportFragmentManager().getFragment(savedInstanceState, "PHOTO_VIEW_TAG");
                    bottomTransaction()
                            .replace(R.id.container, f, tag)
                            .commit();
                    break;
            }
        } else {
            // A fresh start pushes the results list under SEARCH_RESULTS_TAG and hands it the
            // intent extras, such as SEARCH_QUERY, CATEGORY and GENERIC_FLAG from startSearch.
            rightTransaction()
                    .addToBackStack("SEARCH_RESULTS_TAG")
                    .replace(R.id.container, SearchResultsFragment
                            .newInstance("SEARCH_RESULTS_TAG", getIntent().getExtras()), "SEARCH_RESULTS_TAG")
                    .commit();
            fab.hide();
            currentFragmentTag = "SEARCH_RESULTS_TAG";
        }
        // Clears the loading state once the first screen has been chosen.
        setLoadingState(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_base, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;

        switch (item.getItemId()) {
            // Switches the search fragment to grid mode and opens the panel; onPanelExpanded then
            // repeats the grid call and sets the keyboard to resize.
            case R.id.search:
                setSearchFragmentActive(true);
                slidingPanel.setPanelState(PanelState.EXPANDED);
                returnValue = true;
                break;
            case R.id.action_settings:
                //launch the settings activity
                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                returnValue = true;
                break;
            case android.R.id.home:
                AnalyticsLogger.logEvent(this.getClass().getSimpleName(),
                        "up button Pressed in fragment: " + currentFragmentTag);
                // Up always goes to HomeActivity with CLEAR_TOP, whatever screen is shown, so
                // activities above an existing HomeActivity in the task are closed.
                Intent upIntent = new Intent(this, HomeActivity.class);
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    @Override
    public void onPanelAnchored(View panel) {
        // Every panel state except expanded uses pan mode, so the keyboard shifts the window; only
        // the expanded panel uses resize mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onPanelCollapsed(View panel) {
        setSearchFragmentActive(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onPanelExpanded(View panel) {
        setSearchFragmentActive(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onPanelHidden(View panel) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies resize mode again on resume while the panel is still expanded, matching
        // onPanelExpanded.
        if(slidingPanel.getPanelState().equals(PanelState.EXPANDED)){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Fragment f;
        // Every known fragment on the back stack is stored under its own tag, not only the visible
        // one, though onCreate puts back only the one named by CURRENT_FRAGMENT. A name that
        // appears twice stores the fragment found by that tag again under the same key.
        outState.putString("CURRENT_FRAGMENT", currentFragmentTag);
        String tag;
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            tag = entry.getName();
            switch (tag) {
                case "SEARCH_RESULTS_TAG":
                    f = fm.findFragmentByTag("SEARCH_RESULTS_TAG");
                    getSupportFragmentManager().putFragment(outState, "SEARCH_RESULTS_TAG", (SearchResultsFragment) f);
                    break;
                case "MAP_TAG":
                    f = fm.findFragmentByTag("MAP_TAG");
                    getSupportFragmentManager().putFragment(outState, "MAP_TAG", (SearchMapFragment) f);
                    break;
                case "PHOTO_VIEW_TAG":
                    f = fm.findFragmentByTag("PHOTO_VIEW_TAG");
                    //populate outstate with data from the fragment
                    getSupportFragmentManager().putFragment(outState, "PHOTO_VIEW_TAG", (PhotoPagerFragment) f);
                    break;
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Casts the binder to UserApiBinder and keeps the service it returns in the base class
        // field service.
        UserApiBinder binder = (UserApiBinder) service;
        this.service = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this activity, including startSearch, the business screen and up
        // navigation, first calls System.gc before starting the new activity.
        System.gc();
        super.startActivity(intent);
    }
}
