package com.selnevan.mobile.myfab5.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.model.Rank;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.menu.AbstractMenu;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.fragments.BusinessCategoryFragment;
import com.selnevan.mobile.myfab5.fragments.BusinessDialogFragment;
import com.selnevan.mobile.myfab5.fragments.BusinessFragment;
import com.selnevan.mobile.myfab5.fragments.BusinessMenuFragment;
import com.selnevan.mobile.myfab5.fragments.BusinessMenusFragment;
import com.selnevan.mobile.myfab5.fragments.BusinessPhotosFragment;
import com.selnevan.mobile.myfab5.fragments.RankDialogFragment;
import com.selnevan.mobile.myfab5.fragments.SearchMapFragment;
import com.selnevan.mobile.myfab5.fragments.SelectionsFragment;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.selnevan.mobile.myfab5.services.UserApiBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The business page and its screens (menus, photos, ranks, activity, one category, one post, the
 * map) in R.id.container. Each tag string is also the back stack name and is kept in the saved
 * state. INTENT_RESOLUTION picks the first screen: HOME_TAG (default), BUSINESS_MENU_TAG (MENU)
 * or BUSINESS_MENU_VIEW_ALL_TAG; the menu screens wait for the business to load first.
 */
public class BusinessActivity extends BaseActivity {
    public static final String TAG = BusinessActivity.class.getSimpleName();

    Business business;

    /**
     * Must run after setContentView; binds the views the base class uses.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.action_bar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        contentLayout = (RelativeLayout) findViewById(R.id.container);
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar = (ProgressBar) findViewById(R.id.load_more);

        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_up_myfab5);
        fab.hide();
    }

    /**
     * Loads the business whose id the intent holds, then BusinessSubscriber opens the screen the
     * tag names.
     */
    private void loadBusiness(String tag) {
        setLoadingState(true);
        subscription = UserApi.getBusiness(business.getId(), new HashMap<String, String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12L, TimeUnit.SECONDS)
                .subscribe(new BusinessSubscriber(this, tag));
    }

    /**
     * Puts a screen on top under its tag; the toolbar is primary with the title given, or
     * transparent without one for the screens that draw their own header.
     */
    private void showScreen(Fragment fragment, String tag, CharSequence screenTitle) {
        rightTransaction().replace(R.id.container, fragment, tag).addToBackStack(tag).commit();
        fragmentTag = tag;
        styleToolbar(tag, screenTitle);
    }

    private void styleToolbar(String tag, CharSequence screenTitle) {
        boolean ownHeader = tag.equals("HOME_TAG") || tag.equals("BUSINESS_CATEGORY_TAG")
                || tag.equals("SELECTION_TAG");
        toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                ownHeader ? R.color.transparent : R.color.primary));
        title = screenTitle;
        // Through the activity's title, so the app's name set after onCreate does not cover it.
        setTitle(screenTitle);
    }

    private CharSequence titleFor(String tag) {
        switch (tag) {
            case "BUSINESS_MENU_TAG":
            case "BUSINESS_MENU_VIEW_ALL_TAG":
                return getString(R.string.menu);
            case "BUSINESS_RANKS_TAG":
                return getString(R.string.rankings);
            case "BUSINESS_ACTIVITY_TAG":
                return getString(R.string.business_activity);
            case "BUSINESS_PHOTOS_TAG":
                return getString(R.string.photos);
            case "MAP_TAG":
                return getString(R.string.map);
            default:
                return "";
        }
    }

    public void showHome() {
        showScreen(BusinessFragment.newInstance("HOME_TAG", business), "HOME_TAG", "");
    }

    public void showMenu(AbstractMenu menu) {
        showScreen(BusinessMenuFragment.newInstance("BUSINESS_MENU_TAG", menu), "BUSINESS_MENU_TAG",
                titleFor("BUSINESS_MENU_TAG"));
    }

    public void showBusinessMenuAll() {
        showScreen(BusinessMenusFragment.newInstance("BUSINESS_MENU_VIEW_ALL_TAG", business),
                "BUSINESS_MENU_VIEW_ALL_TAG", titleFor("BUSINESS_MENU_VIEW_ALL_TAG"));
    }

    public void showBusinessRanks() {
        showScreen(RankDialogFragment.newInstance("BUSINESS_RANKS_TAG", business), "BUSINESS_RANKS_TAG",
                titleFor("BUSINESS_RANKS_TAG"));
    }

    public void showBusinessActivity() {
        showScreen(SelectionsFragment.newInstanceForBusiness("BUSINESS_ACTIVITY_TAG", true, business),
                "BUSINESS_ACTIVITY_TAG", titleFor("BUSINESS_ACTIVITY_TAG"));
    }

    public void showCategory(Rank rank) {
        showScreen(BusinessCategoryFragment.newInstance("BUSINESS_CATEGORY_TAG", business, rank),
                "BUSINESS_CATEGORY_TAG", "");
    }

    public void openSelection(Selection selection) {
        showScreen(BusinessDialogFragment.newInstance("SELECTION_TAG", selection, bucketLists),
                "SELECTION_TAG", "");
    }

    public void showMap(ArrayList<Business> businesses) {
        showScreen(SearchMapFragment.newInstance("MAP_TAG", UserApi.getCurrentLocation(), businesses),
                "MAP_TAG", titleFor("MAP_TAG"));
    }

    /**
     * The photo count and the header of the business page open all its photos.
     */
    public void createIntentFilter() {
        showScreen(BusinessPhotosFragment.newInstance("BUSINESS_PHOTOS_TAG", business, true),
                "BUSINESS_PHOTOS_TAG", titleFor("BUSINESS_PHOTOS_TAG"));
    }

    /**
     * Called once the business page has loaded the business. A photos link (GENERIC_FLAG true)
     * goes on to its photos, once.
     */
    public void showPhotos(Business business) {
        this.business = business;
        if (getIntent().getBooleanExtra("GENERIC_FLAG", false)) {
            getIntent().removeExtra("GENERIC_FLAG");
            createIntentFilter();
        }
    }

    /**
     * Searches places of the category, as Home's search does.
     */
    public void openSearch(String category) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("GENERIC_FLAG", false);
        intent.putExtra("CATEGORY", category);
        intent.putParcelableArrayListExtra("LOCAL_BUCKET_LIST", bucketLists);
        startActivity(intent);
    }

    /**
     * The business could not be loaded.
     */
    public void showError() {
        showNetworkError();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            // The entry below the top is the screen shown after the pop.
            String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2).getName();
            fragmentTag = tag;
            styleToolbar(tag, titleFor(tag));
            fragmentManager.popBackStack();
            AnalyticsLogger.logEvent(getClass().getSimpleName(), "onBackPressedTo " + tag);
        } else {
            onSetup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        initViews();
        bindService(new Intent(this, UserApi.class), this, Context.BIND_AUTO_CREATE);

        // After a restart the fragment manager brings the screens back itself.
        if (hasSavedState) {
            fragmentTag = savedInstanceState.getString("CURRENT_FRAGMENT");
            business = savedInstanceState.getParcelable("BUSINESS");
            styleToolbar(fragmentTag, titleFor(fragmentTag));
            setLoadingState(false);
        } else {
            business = getIntent().getParcelableExtra("BUSINESS");
            String resolution = getIntent().getStringExtra("INTENT_RESOLUTION");
            if ("BUSINESS_MENU_TAG".equals(resolution) || "BUSINESS_MENU_VIEW_ALL_TAG".equals(resolution)) {
                loadBusiness(resolution);
            } else {
                showHome();
                setLoadingState(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                AnalyticsLogger.logEvent(getClass().getSimpleName(), "up button Pressed in fragment: " + fragmentTag);
                Intent upIntent = new Intent(this, HomeActivity.class);
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("CURRENT_FRAGMENT", fragmentTag);
        outState.putParcelable("BUSINESS", business);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        UserApiBinder binder = (UserApiBinder) service;
        this.service = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
