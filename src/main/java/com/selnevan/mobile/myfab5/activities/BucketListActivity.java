package com.selnevan.mobile.myfab5.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.MapModel;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.fragments.BucketListItemsFragment;
import com.selnevan.mobile.myfab5.fragments.BucketListPlanFragment;
import com.selnevan.mobile.myfab5.fragments.BucketListTabsFragment;
import com.selnevan.mobile.myfab5.fragments.BucketListViewFragment;
import com.selnevan.mobile.myfab5.fragments.PhotoPagerFragment;
import com.selnevan.mobile.myfab5.fragments.SearchMapFragment;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.selnevan.mobile.myfab5.services.UserApiBinder;

import java.util.ArrayList;

public class BucketListActivity extends BaseActivity {

    public static final String TAG = BucketListActivity.class.getSimpleName();
    private RelativeLayout containerLayout;
    private ProgressBar progressBar2;
    private Location currentLocation;

    /**
     * Method is used to initialize activity views
     * and set the instance variables to the reference of those views
     * needed for proper functionality of the activity
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.action_bar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.drawable.ic_up_myfab5);
        fab.hide();
        containerLayout = (RelativeLayout) findViewById(R.id.container);
        progressBar2 = (ProgressBar) findViewById(R.id.progress_bar);
    }


    @Override
    public void onLocationDeclined() {

        // When the user declines location, the dynamic location from ModelHelper is used instead.
        // It replaces currentLocation unconditionally, so the createIntentFilter call below passes
        // its location check.
        com.selnevan.mobile.corecomponents.model.location.Location location = ModelHelper.getDynamicLocation(this);
        currentLocation = new Location("dummyString");
        currentLocation.setLatitude(location.getLatitude());
        currentLocation.setLongitude(location.getLongitude());
        Toast.makeText(this, R.string.location_set_to_city_center, Toast.LENGTH_SHORT).show();
        createIntentFilter();
    }

    /**
     * Shows the starting fragment chosen by the intent extras, or requests a location first
     * when none is known yet
     */
    public void createIntentFilter() {

        // The location check must come first because every start fragment needs it. When none is
        // known, requestLocation leads back to onLocationSelected or onLocationDeclined, which
        // call this again. The extras are checked in order USER, BUCKET_LIST, BUCKET_LIST_ITEM,
        // and when none is present no fragment is shown.
        if (currentLocation == null) {
            requestLocation();
        } else if (getIntent().getParcelableExtra("USER") != null) {
            User user = getIntent().getParcelableExtra("USER");
            if (getIntent().getBooleanExtra("GENERIC_FLAG", false)) {
                showInstagramFeed(user, currentLocation);
            } else {
                showUserBucketList(user, currentLocation);
            }
        } else if (getIntent().getParcelableExtra("BUCKET_LIST") != null) {
            BucketList bucketList = getIntent().getParcelableExtra("BUCKET_LIST");
            showBucketList(bucketList, currentLocation);
        } else if (getIntent().getParcelableExtra("BUCKET_LIST_ITEM") != null) {
            BucketListItem bucketListItem = getIntent().getParcelableExtra("BUCKET_LIST_ITEM");
            showPlan(bucketListItem);
        }
    }

    /**
     * Opens the given photos, either in {@link PhotoActivity} or in the base photo view
     *
     * @param currentPhoto index of the photo to show first
     * @param photoList    photos to show
     * @param isAllPhotos  whether to open the photos in {@link PhotoActivity}
     */
    public void showPhotos(int currentPhoto, ArrayList<Photo> photoList, boolean isAllPhotos) {
        // setLoadingState(true) hides the toolbar, so it is shown again here and set as the action
        // bar before the photos open.
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (isAllPhotos) {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("GENERIC_FLAG", true);
            intent.putExtra("CURRENT_PHOTO", currentPhoto);
            intent.putExtra("PHOTO_LIST", photoList);
            // The local bucket lists travel with the photos. The result comes back to
            // onActivityResult under request code 112.
            intent.putExtra("LOCAL_BUCKET_LIST", bucketLists);
            startActivityForResult(intent, 112);
        } else {
            super.openPhotos(currentPhoto, photoList);
        }
    }


    @Override
    public void onLocationSelected(Location location) {
        // Only the first location starts the flow; later updates are ignored, so the start
        // fragment is not added a second time.
        if (currentLocation == null) {
            currentLocation = location;
            createIntentFilter();
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // This restyles the toolbar for the restored fragment, as onBackPressed does.
        // PHOTO_VIEW_TAG and unknown tags leave it unchanged. Here BUCKET_LIST_VIEW_TAG leaves the
        // floating button as it is.
        switch (fragmentTag) {
            case "BUCKET_LIST_VIEW_ALL_TAG":
                fab.hide();
                setToolbarTitle(getString(R.string.bucket_listed_places));
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                break;
            case "BUCKET_LIST_INSTAGRAM_TAG":
                fab.hide();
                setToolbarTitle(getString(R.string.discovered_on_instagram));
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                break;
            case "BUCKET_LIST_VIEW_TAG":
                setToolbarTitle("");
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                break;
            case "BUCKET_LIST_PLAN_TAG":
                fab.hide();
                setToolbarTitle("");
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                break;
            case "MAP_TAG":
                fab.hide();
                setToolbarTitle(getString(R.string.title_activity_bucket_list));
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                break;
        }
        updateTitle();
    }

    /**
     * Method is used to replace base fragment you are working with to show a {@link BucketList}
     *
     * @param bucketList    bucket list to use in fragment
     * @param location      location to populate date on fragment with
     */

    public void showBucketList(BucketList bucketList, Location location) {
        // The same string is used as the fragment argument, the fragment tag and the back stack
        // name. onBackPressed, onSaveInstanceState and onCreate find fragments by that name, so
        // all three must stay identical.
        rightTransaction().replace(R.id.container, BucketListViewFragment.newInstance("BUCKET_LIST_VIEW_TAG", bucketList, location), "BUCKET_LIST_VIEW_TAG").addToBackStack("BUCKET_LIST_VIEW_TAG").commit();
    }

    /**
     * Method is used to replace base fragment you are working with to show a Plan
     *
     * @param item  bucket list item to use in fragment
     */
    public void showPlan(BucketListItem item) {
        // This uses currentLocation, so it relies on a location already being set.
        rightTransaction().replace(R.id.container, BucketListPlanFragment.newInstance("BUCKET_LIST_PLAN_TAG", item, currentLocation), "BUCKET_LIST_PLAN_TAG").addToBackStack("BUCKET_LIST_PLAN_TAG").commit();
        fab.hide();
    }

    /**
     * Method is called to open {@link BusinessActivity} to
     * show place in detail
     *
     * @param business business to show in detail
     */
    @Override
    public void onBusinessSelected(Business business) {
        Intent intent = new Intent(this, BusinessActivity.class);
        intent.putExtra("BUSINESS", business);
        intent.putParcelableArrayListExtra("LOCAL_BUCKET_LIST", bucketLists);
        startActivity(intent);
    }


    public void forwardPhotoToPlan(Photo photo) {

        BucketListPlanFragment bucketListPlanFragment = (BucketListPlanFragment) getSupportFragmentManager().findFragmentByTag("BUCKET_LIST_PLAN_TAG");
        // If no plan fragment is attached under its tag, the photo is dropped.
        if (bucketListPlanFragment != null) {
            bucketListPlanFragment.postPhotoComment(photo);
        }

    }


    /**
     * Method is used to show public profile of {@link User}
     *
     * @param user user to show in detail
     */
    @Override
    public void openUser(User user) {
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("USER", user);
        intent.putParcelableArrayListExtra("LOCAL_BUCKET_LIST", bucketLists);
        startActivity(intent);
    }

    /**
     * Method is used to replace base fragment you are working with to show the bucket lists
     * of a user
     *
     * @param user user whose bucket lists are shown
     * @param location location to populate date on fragment with
     */
    public void showUserBucketList(User user, Location location) {
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        rightTransaction().replace(R.id.container, BucketListTabsFragment.newInstance("BUCKET_LIST_VIEW_ALL_TAG", user, location), "BUCKET_LIST_VIEW_ALL_TAG").addToBackStack("BUCKET_LIST_VIEW_ALL_TAG").commit();
        fab.hide();
    }

    public void showMap(ArrayList<? extends MapModel> mapModels) {
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        rightTransaction().replace(R.id.container, SearchMapFragment.newInstance("MAP_TAG", currentLocation, mapModels), "MAP_TAG").addToBackStack("MAP_TAG").commit();
        fab.hide();
    }

    /**
     * Method is used to replace base fragment you are working with to show places
     * discovered on Instagram
     *
     * @param user user whose places are shown
     * @param location location to populate date on fragment with
     */

    public void showInstagramFeed(User user, Location location) {
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
        rightTransaction().replace(R.id.container, BucketListItemsFragment.newInstance("BUCKET_LIST_INSTAGRAM_TAG", user, location), "BUCKET_LIST_INSTAGRAM_TAG").addToBackStack("BUCKET_LIST_INSTAGRAM_TAG").commit();
        fab.hide();
    }

    /**
     * Method is used to set the loading state of the view, if user service need to retrieve
     * any information it can be used
     *
     * @param isLoading is used to determine the state of the view and represent it either with
     *                  loading state or normal viewing state
     */
    @Override
    public void setLoadingState(boolean isLoading) {
        // The three views switch together: while loading, only the progress bar is visible.
        progressBar2.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        containerLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(!isLoading ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the PhotoActivity started in showPhotos with request code 112, and
        // only result code 53, are forwarded to the plan.
        if (requestCode == 112 && resultCode == 53) {
            Photo photo = data.getParcelableExtra("PHOTO");
            forwardPhotoToPlan(photo);
        }
    }


    /**
     * Method is used to override back button behaviour, sub fragments have an "up" navigation
     * represent as back button, when this button is pressed base fragment needs to decide what
     * to do.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        final int fragmentCount = fragmentManager.getBackStackEntryCount();
        if (fragmentCount > 1) {
            // The entry below the top is the one shown after the pop, so its tag drives the
            // restyling; with three entries that is index 1. With one entry or none, back runs
            // onSetup instead, so the first fragment is never popped here.
            String tag = fragmentManager.getBackStackEntryAt(fragmentCount - 2).getName();
            switch (tag) {
                case "BUCKET_LIST_VIEW_ALL_TAG":
                    fab.hide();
                    title = getString(R.string.bucket_listed_places);
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
                case "BUCKET_LIST_INSTAGRAM_TAG":
                    fab.hide();
                    toolbar.setVisibility(View.VISIBLE);
                    title = getString(R.string.discovered_on_instagram);
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
                // Only this fragment shows the floating button, with the add icon. The title is
                // left unchanged for this tag and the plan tag.
                case "BUCKET_LIST_VIEW_TAG":
                    fab.setImageResource(R.drawable.ic_add_white_24dp);
                    fab.show();
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                    break;
                case "BUCKET_LIST_PLAN_TAG":
                    fab.hide();
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                    break;
                case "MAP_TAG":
                    fab.hide();
                    title = getString(R.string.title_activity_bucket_list);
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
            }
            // Styling and fragmentTag are set before the pop, and the title is applied after it.
            fragmentTag = tag;
            fragmentManager.popBackStack();
            updateTitle();
            // The event records the tag that back navigation returned to.
            AnalyticsLogger.logEvent(this.getClass().getSimpleName(), "onBackPressedTo " + tag);
        } else {
            onSetup();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        Intent UserApiIntent = new Intent(this, UserApi.class);
        // This activity is the ServiceConnection, and the service field is set only once
        // onServiceConnected runs.
        bindService(UserApiIntent, this, Context.BIND_AUTO_CREATE);
        initViews();
        // This must run after initViews, because it uses progressBar2, containerLayout and
        // toolbar. It hides the container and toolbar until content is ready.
        setLoadingState(true);
        // On restore, the fragment the manager brought back is found by the saved tag and shown
        // again. The floating button stays as it was only for BUCKET_LIST_VIEW_TAG. An unknown tag
        // shows nothing, but the loading state is still cleared below.
        if (hasSavedState) {

            fragmentTag = savedInstanceState.getString("CURRENT_FRAGMENT");
            currentLocation = savedInstanceState.getParcelable("GOOGLE_LOCATION");
            switch (fragmentTag) {
                case "BUCKET_LIST_VIEW_ALL_TAG":
                    BucketListTabsFragment bucketListTabsFragment = (BucketListTabsFragment) getSupportFragmentManager().findFragmentByTag("BUCKET_LIST_VIEW_ALL_TAG");
                    bottomTransaction().replace(R.id.container, bucketListTabsFragment, "BUCKET_LIST_VIEW_ALL_TAG").commit();
                    fab.hide();
                    break;
                case "BUCKET_LIST_INSTAGRAM_TAG":
                    BucketListItemsFragment instagramFeedFragment = (BucketListItemsFragment) getSupportFragmentManager().findFragmentByTag("BUCKET_LIST_INSTAGRAM_TAG");
                    bottomTransaction().replace(R.id.container, instagramFeedFragment, "BUCKET_LIST_INSTAGRAM_TAG").commit();
                    fab.hide();
                    break;
                case "BUCKET_LIST_VIEW_TAG":
                    BucketListViewFragment bucketListViewFragment = (BucketListViewFragment) getSupportFragmentManager().findFragmentByTag("BUCKET_LIST_VIEW_TAG");
                    bottomTransaction().replace(R.id.container, bucketListViewFragment, "BUCKET_LIST_VIEW_TAG").commit();
                    break;
                case "BUCKET_LIST_PLAN_TAG":
                    BucketListPlanFragment bch = (BucketListPlanFragment) getSupportFragmentManager().findFragmentByTag("BUCKET_LIST_PLAN_TAG");
                    bottomTransaction().replace(R.id.container, bch, "BUCKET_LIST_PLAN_TAG").commit();
                    fab.hide();
                    break;
                case "PHOTO_VIEW_TAG":
                    PhotoPagerFragment photoPagerFragment = (PhotoPagerFragment) getSupportFragmentManager().findFragmentByTag("PHOTO_VIEW_TAG");
                    bottomTransaction().replace(R.id.container, photoPagerFragment, "PHOTO_VIEW_TAG").commit();
                    fab.hide();
                    break;
                case "MAP_TAG":
                    SearchMapFragment searchMapFragment = (SearchMapFragment) getSupportFragmentManager().findFragmentByTag("MAP_TAG");
                    bottomTransaction().replace(R.id.container, searchMapFragment, "MAP_TAG").commit();
                    fab.hide();
                    break;

            }
            setLoadingState(false);
        } else {
            // On a fresh start the location comes from UserApi; if that gives null,
            // createIntentFilter asks for one instead.
            currentLocation = UserApi.getCurrentLocation();
            createIntentFilter();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.global, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                AnalyticsLogger.logEvent(this.getClass().getSimpleName(), "up button Pressed in fragment: " + fragmentTag);

                Intent intent = new Intent(this, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing HomeActivity in
                // the task, so up returns to that home screen instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.action_settings:
                // Settings is consumed with no action, and true is returned.
                break;

            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These two keys are read back in onCreate under the same names, so they must stay in step
        // with it.
        outState.putString("CURRENT_FRAGMENT", fragmentTag);
        outState.putParcelable("GOOGLE_LOCATION", currentLocation);
        FragmentManager fm = getSupportFragmentManager();
        // Every fragment on the back stack is stored under its own tag, so onCreate can find it by
        // that tag. Entries with any other name are skipped.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            String fragmentName = fm.getBackStackEntryAt(i).getName();
            switch (fragmentName) {
                case "BUCKET_LIST_VIEW_ALL_TAG":
                    BucketListTabsFragment bslf = (BucketListTabsFragment) fm.findFragmentByTag("BUCKET_LIST_VIEW_ALL_TAG");
                    getSupportFragmentManager().putFragment(outState, "BUCKET_LIST_VIEW_ALL_TAG", bslf);
                    break;
                case "BUCKET_LIST_INSTAGRAM_TAG":
                    BucketListItemsFragment bdlf = (BucketListItemsFragment) fm.findFragmentByTag("BUCKET_LIST_INSTAGRAM_TAG");
                    getSupportFragmentManager().putFragment(outState, "BUCKET_LIST_INSTAGRAM_TAG", bdlf);
                    break;
                case "BUCKET_LIST_VIEW_TAG":
                    BucketListViewFragment ccf = (BucketListViewFragment) fm.findFragmentByTag("BUCKET_LIST_VIEW_TAG");
                    getSupportFragmentManager().putFragment(outState, "BUCKET_LIST_VIEW_TAG", ccf);
                    break;
                case "BUCKET_LIST_PLAN_TAG":
                    BucketListPlanFragment bch = (BucketListPlanFragment) fm.findFragmentByTag("BUCKET_LIST_PLAN_TAG");
                    getSupportFragmentManager().putFragment(outState, "BUCKET_LIST_PLAN_TAG", bch);
                    break;
                case "PHOTO_VIEW_TAG":
                    PhotoPagerFragment ppf = (PhotoPagerFragment) fm.findFragmentByTag("PHOTO_VIEW_TAG");
                    getSupportFragmentManager().putFragment(outState, "PHOTO_VIEW_TAG", ppf);
                    break;
                case "MAP_TAG":
                    SearchMapFragment map = (SearchMapFragment) fm.findFragmentByTag("MAP_TAG");
                    getSupportFragmentManager().putFragment(outState, "MAP_TAG", map);
                    break;
            }
        }
        // This is called last so that the keys and fragments above are in the bundle when the
        // superclass saves it.
        super.onSaveInstanceState(outState);
    }

    /**
     * Method is used to communicate between activity and service, it connects the activity to
     * a running {@link UserApi} service and allows activity to
     * use service defined methods
     *
     * @param name ComponentName of type of service to connect to
     * @param service IBinder represents class that is used to communicate between components like
     *                activities, fragments and services
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The bound service must return a UserApiBinder, or this cast fails.
        UserApiBinder binder = (UserApiBinder) service;
        this.service = binder.getService();
    }

    /**
     * Called when the connection to the service is lost; nothing is done here
     *
     * @param name ComponentName of type of service to connect to
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
