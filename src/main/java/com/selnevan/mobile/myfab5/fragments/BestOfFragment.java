/*
 * Shows a paged list of discover results for a named location or for the device's position, with a
 * dropdown in the toolbar for searching and picking locations. First creation, a picked location
 * and pull-to-refresh all call loadPage(0), which builds the query parameters and zips a discover
 * request with a bucket-list request. Every reply comes back through onNext to
 * onObservationReceived, which dispatches on the result's ID. showDiscoverResults starts a fresh
 * list when it sees the apiOffset marker -10 that loadPage(0) sets, and appends otherwise.
 * Results, bucket lists, locations and mode are kept across recreation in the instance bundle.
 * Views are nulled in onDestroyView, so the callbacks that can arrive later check for missing
 * views first.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.customcomponents.HidingToolbar;
import com.selnevan.mobile.corecomponents.customcomponents.LoadingCallback;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.customcomponents.NotifyingSwipeRefreshLayout;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.interfaces.BucketListEditListener;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;
import com.selnevan.mobile.corecomponents.model.response.DiscoverResponse;
import com.selnevan.mobile.corecomponents.model.response.LocalBucketListResponse;
import com.selnevan.mobile.corecomponents.model.response.LocationResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.trending.DiscoverResult;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.DiscoverAdapter;
import com.selnevan.mobile.myfab5.adapters.LocationAdapter;
import com.selnevan.mobile.myfab5.adapters.LocationListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.CategoryPreferencesFragment;
import com.selnevan.mobile.myfab5.base.EndlessScrollListener;
import com.selnevan.mobile.myfab5.dialogs.BucketListDialog;
import com.selnevan.mobile.myfab5.dialogs.FavoriteCategoriesDialogFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment registers itself in initViews as the refresh, swipe, search-text, click and
 * location-adapter listener, and every request it subscribes with this reports to its onNext and
 * onError.
 */
@SuppressLint({"CommitPrefEdits"})
public class BestOfFragment extends CategoryPreferencesFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener,
        View.OnClickListener,
        LoadingCallback,
        BucketListEditListener,
        LocationListener {

    public static String TAG = BestOfFragment.class.getSimpleName();

    HidingToolbar toolbar;

    private CustomRecyclerView locationList;

    private RecyclerView recyclerView;

    private NotifyingSwipeRefreshLayout swipeRefresh;

    private SearchView searchView;

    private TextView currentLocation;

    private android.location.Location googleLocation;

    private Location location;

    // Tracks whether the search box and location list are shown; toggleLocationList flips it and
    // onActivityCreated resyncs it with the list's real visibility.
    private boolean locationListOpen = false;

    // Guards onLoadStarted so the fade-out starts only once, until onLoadFinished or a delivered
    // page sets it true again.
    private boolean toolbarVisible = true;

    // Last non-empty search text; showLocations filters incoming locations by it.
    private String query;

    // True while results are requested by the device's latitude/longitude instead of
    // this.location's id; setLocation sets it when the chosen entry's description is "Nearby", and
    // it is saved across recreation.
    boolean nearbyMode = false;

    // Handed to DiscoverAdapter in initViews together with localBucketLists; showDiscoverResults
    // clears and appends to both in place, and both are written to the saved-state bundle.
    private ArrayList<DiscoverResult> discoverResults = new ArrayList<>();

    ArrayList<LocalBucketList> localBucketLists = new ArrayList<>();

    // Separate handle for the current discover load, because every other request overwrites
    // subscription. loadPage cancels the previous load through it so an older page cannot land
    // after a reset, and onDetach cancels it too.
    private Subscription discoverSubscription;

    private EndlessScrollListener createFabScrollListener(LinearLayoutManager layoutManager, FloatingActionButton fab) {
        return new ScrollPagingListener(this, layoutManager, fab);
    }

    // Wraps args under "GENERIC_FLAG" in a fresh bundle. onCreate reads an optional
    // "DYNAMIC_LOCATION" parcelable from that inner bundle, and loadPage reads an optional
    // categories string stored in it, also under "GENERIC_FLAG".
    public static BestOfFragment newInstance(String tag, Bundle args) {
        BestOfFragment fragment = new BestOfFragment();
        Bundle tmp = new Bundle();
        tmp.putString("FRAGMENT_TAG", tag);
        tmp.putBundle("GENERIC_FLAG", args);
        fragment.setArguments(tmp);
        return fragment;
    }

    // Finds the toolbar, refresh layout and results list in root and the location widgets inside
    // the toolbar, then wires adapters, layout managers and listeners. It casts the host to
    // HomeActivity and needs this.location already set by onCreate, because it writes that
    // location's description into the toolbar.
    private void initViews(final View root) {
        LinearLayoutManager layoutManager;
        LinearLayoutManager layoutManager2;
        LocationAdapter locationAdapter;
        DiscoverAdapter discoverAdapter;
        FloatingActionButton fab;
        View seperator;
        ImageButton filter;

        ((HomeActivity) getActivity()).getToolbar().setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.primary));
        toolbar = (HidingToolbar) root.findViewById(R.id.location_dropdown);
        swipeRefresh = (NotifyingSwipeRefreshLayout) root.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) root.findViewById(R.id.best_of_recycler_view);

        // Inflated views
        currentLocation = (TextView) toolbar.findViewById(R.id.current_location);
        searchView = (SearchView) toolbar.findViewById(R.id.location_search_view);
        locationList = (CustomRecyclerView) toolbar.findViewById(R.id.locations);
        filter = (ImageButton) toolbar.findViewById(R.id.filter);
        seperator = root.findViewById(R.id.seperator);

        // Construct adapters and layout managers
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager2 = new LinearLayoutManager(getActivity());
        locationAdapter = new LocationAdapter(getActivity(), true);
        discoverAdapter = new DiscoverAdapter(discoverResults, localBucketLists);
        fab = ((HomeActivity) getActivity()).getFab();

        // Setup views
        layoutManager2.setOrientation(OrientationHelper.VERTICAL);
        layoutManager2.scrollToPosition(0);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.scrollToPosition(0);
        filter.setVisibility(View.VISIBLE);
        seperator.setVisibility(View.VISIBLE);
        fab.setImageResource(R.drawable.ic_format_list_numbered_white_24dp);

        // Setup listeners
        filter.setOnClickListener(this);
        fab.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnSwipeListener(this);
        searchView.setOnQueryTextListener(this);
        currentLocation.setOnClickListener(this);
        locationAdapter.setListener(this);
        discoverAdapter.setListener(new DiscoverActionListener(this));


        // Misc
        currentLocation.setText(this.location.getDesc());
        currentLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_location_grey600_24dp, 0, 0, 0);

        // showDiscoverResults resets this listener whenever a fresh page 0 arrives.
        scrollListener = createFabScrollListener(layoutManager2, fab);

        // Setup display specifics
        locationList.setAdapter(locationAdapter);
        locationList.setLayoutManager(layoutManager);
        recyclerView.setAdapter(discoverAdapter);
        recyclerView.setLayoutManager(layoutManager2);
        recyclerView.addOnScrollListener(scrollListener);
    }

    // Sends a business, reason and category preference. The outcome arrives through onNext;
    // onError shows the network dialog on failure or after 12 seconds without a result.
    void sendDiscoverPreference(String businessId, String reason, String categoryId) {
        subscription = UserApi.editDiscoverPreferences(businessId, reason, categoryId).flatMap(new ResponseFunc(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(this);
    }

    @Override
    public void onGeocodeFailure() {

    }

    // Restored from saved state, or with a "VIEW_DESTROYED" argument present, the kept results are
    // shown again without a request: the label is set without refreshing and the activity gets the
    // bucket lists. Otherwise setLocation with refresh starts the first load.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Takes the flag from the list's real visibility; if the list was visible,
        // toggleLocationList below closes it, so the dropdown always ends up closed here.
        locationListOpen = locationList.getVisibility() == View.VISIBLE;

        if (savedInstanceState != null) {
            updateAdapterLocation();
            if (nearbyMode) currentLocation.setText(R.string.nearby); else setLocation(this.location, false);
            ((BaseActivity) getActivity()).setLoadingState(false);
            ((BaseActivity) getActivity()).setBucketLists(localBucketLists);
        } else if (getArguments().containsKey("VIEW_DESTROYED")) {
            updateAdapterLocation();
            if (nearbyMode) currentLocation.setText(R.string.nearby); else setLocation(this.location, false);
            ((BaseActivity) getActivity()).setLoadingState(false);
            ((BaseActivity) getActivity()).setBucketLists(localBucketLists);
        } else {
            setLocation(this.location, true);
        }

        if (locationListOpen) toggleLocationList();
        notifyActivity();
    }

    // After the base call, puts the results adapter into its loading state; clearViewDeconstructed
    // hides it again.
    @Override
    public void markViewDeconstructed() {
        super.markViewDeconstructed();
        ((BaseRecyclerAdapter) recyclerView.getAdapter()).showLoading();
    }

    // Stores the device fix that nearby loads send as "ll", and passes it to the results adapter
    // when the view exists. Until a fix arrives, a nearby load prompts for location settings
    // instead of requesting.
    public void onLocationSelected(android.location.Location location) {
        this.googleLocation = location;

        if (recyclerView != null) {
            ((DiscoverAdapter) recyclerView.getAdapter()).updateLocation(googleLocation);
        }
    }

    // Dispatches on the result's ID; any ID other than 0, 2, 3, 9 and 23 is ignored.
    @Override
    public void onObservationReceived(Identifiable result) {
        switch (result.getID()) {
            case 0:
                BaseResponse response;
                DiscoverResponse discoverResponse;
                LocalBucketListResponse bucketListResponse;

                response = (BaseResponse) result;
                // Metadata index 0 must hold the DiscoverResponse and index 1 the
                // LocalBucketListResponse; any other layout fails these casts.
                discoverResponse = (DiscoverResponse) response.getMetaData().get(0);
                bucketListResponse = (LocalBucketListResponse) response.getMetaData().get(1);
                showDiscoverResults(discoverResponse.getData().getDiscoverResults(), bucketListResponse.getLocalBucketLists());
                ((BaseActivity) getActivity()).setLoadingState(false);
                break;
            case 2:
                Response tmp;

                response = (BaseResponse) result;
                tmp = (Response) response.getMetaData().get(0);

                // Only a 200 response code counts as saved; any other code shows the generic error
                // toast.
                if (Meta.getResponseCode(tmp) == 200) {
                    Toast.makeText(getActivity(), getString(R.string.preference_saved), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                StringBuilder builder;
                BucketListDialog dialog;
                BucketListItemResponse bucketListItemResponse;
                String bucketListId;
                BucketList bucketList;

                bucketListItemResponse = (BucketListItemResponse) result;
                // Closes the bucket-list dialog if it is still shown under "MODIFY_BUCKET_LISTS";
                // a missing dialog is skipped.
                dialog = (BucketListDialog) getChildFragmentManager().findFragmentByTag("MODIFY_BUCKET_LISTS");

                if (dialog != null) dialog.dismiss();

                // The message reads added, the business name, to, bucket list, each part from
                // string resources, with spaces between them.
                builder = new StringBuilder();
                builder.append(getString(R.string.added)).append(" ").append(bucketListItemResponse.getBucketListItem().getBusiness().getName()).append(" ");
                builder.append(getString(R.string.to)).append(" ").append(getString(R.string.bucket_list));
                recyclerView.getAdapter().notifyDataSetChanged();
                // The snackbar's go-to action gets a BucketList that carries only the parent id.
                bucketListId = bucketListItemResponse.getParentBucketListID();
                bucketList = new BucketList();
                bucketList.setId(bucketListId);
                Snackbar.make(((BaseActivity) getActivity()).getCoordinatorLayout(), builder, Snackbar.LENGTH_LONG).setAction(R.string.go_to, new BucketListClickListener(this, bucketList)).show();
                break;
            case 9:
                LocationResponse locationResponse;
                Location gpsLocation;
                Location prefsLocation;
                AlertDialog.Builder dialogBuilder;

                locationResponse = (LocationResponse) result;
                // A null or empty list skips the check; otherwise only the first returned location
                // is compared with the one ModelHelper reports as current.
                if (locationResponse.getLocations() != null && locationResponse.getLocations().size() > 0) {

                    gpsLocation = ModelHelper.getCurrentLocation(getActivity());
                    prefsLocation = locationResponse.getLocations().get(0);

                    // On a difference the user is asked whether to switch. Yes goes to
                    // LocationConfirmListener with the returned location, no goes to
                    // DialogDismissListener, and the dialog is kept in alertDialog.
                    if (!gpsLocation.equals(prefsLocation)) {
                        dialogBuilder = new AlertDialog.Builder(getActivity());
                        dialogBuilder.setNegativeButton(R.string.no, new DialogDismissListener(this));
                        dialogBuilder.setPositiveButton(R.string.yes, new LocationConfirmListener(this, prefsLocation));
                        dialogBuilder.setMessage("It appears your location has changed from " + gpsLocation.getDesc() + ". Change to " + prefsLocation.getDesc() + "?");
                        alertDialog = dialogBuilder.create();
                        alertDialog.show();
                    }
                }
                break;
            case 23:
                // Location results are applied only while the fragment is visible, using the
                // presenter's last location response.
                if (isVisible()) showLocations(presenter.getLocationResponse().getLocations());
                break;
            default:
                break;
        }
    }

    // Wraps the saved list and appends it to localBucketLists, the list saved with the state and
    // handed to the activity in onDetach.
    public void onBucketListSaved(BucketList bucketList) {
        LocalBucketList bl = new LocalBucketList(bucketList);
        localBucketLists.add(bl);

    }

    // Closes the dropdown first, then applies the pick and reloads page 0.
    @Override
    public void onLocationSelected(Location location) {
        toggleLocationList();
        setLocation(location, true);
    }

    // A location described exactly as "Nearby" switches to nearby mode and leaves this.location on
    // the last named place; any other location replaces it. Example: picking a named city and then
    // Nearby shows the nearby label, while prefs and loadPage's fallback label keep the city.
    public void setLocation(Location location, boolean refresh) {
        if (location.getDesc().equals("Nearby")) {
            currentLocation.setText(R.string.nearby);
            nearbyMode = true;

        } else {
            this.location = location;
            currentLocation.setText(this.location.getDesc());
            nearbyMode = false;
        }

        // With refresh, the activity is told of the picked location, this.location is stored as
        // JSON under "DYNAMIC_LOCATION" in "PREFS" with a synchronous commit, loading is shown and
        // page 0 is requested.
        if (refresh) {
            ((HomeActivity) getActivity()).onLocationSelected(location);
            getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putString("DYNAMIC_LOCATION", ModelHelper.toJson(this.location)).commit();
            ((BaseActivity) getActivity()).setLoadingState(true);
            loadPage(0);
        }
    }

    // Adds a business to a bucket list. The result comes back through onNext, and failure or a
    // 12-second timeout goes to onError.
    @Override
    public void onBusinessAdded(String bucketListId, String businessId, String photoId, String comment) {
        subscription = UserApi.editBucketListItem(bucketListId, businessId, photoId, comment)
                .flatMap(new BucketListItemFunc(this, bucketListId, businessId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(this);
    }

    // Replaces the dropdown's locations and reapplies the last search text as a filter.
    public void showLocations(List<Location> locations) {
        ((LocationAdapter) locationList.getAdapter()).setLocations(locations);
        ((LocationAdapter) locationList.getAdapter()).getFilter().filter(query);
    }

    // -10 is the marker that loadPage(0) sets. When it is seen, results are cleared and bucket
    // lists replaced before appending, the list scrolls to the top, the scroll listener resets and
    // the offset becomes 0, so later pages append. Example: a page 0 of 10 rows gives 10 rows and
    // dataReceived 10; a following page of 10 gives 20.
    public void showDiscoverResults(List<DiscoverResult> list, List<LocalBucketList> localBucketLists) {
        ((BaseActivity) getActivity()).setProgressVisible(false);

        if (pageStats.getApiOffset() == -10) {
            discoverResults.clear();
            this.localBucketLists.clear();
            this.localBucketLists.addAll(localBucketLists);
        }
        discoverResults.addAll(list);
        // dataReceived is the running total of rows held, not this page's count.
        pageStats.setDataReceived(discoverResults.size());
        updateAdapterLocation();

        if (pageStats.getApiOffset() == -10) {
            recyclerView.getLayoutManager().scrollToPosition(0);
            scrollListener.reset();
            pageStats.setApiOffset(0);
        }

        // A later page can come once the screen was left and its views are gone: the results are
        // kept for when the views come back.
        if (toolbar == null) return;
        toolbar.setVisibility(View.VISIBLE);
        toolbarVisible = true;
        swipeRefresh.setRefreshing(false);
    }

    // Fades the location toolbar to 10% opacity over 500 ms; repeated calls while it is faded do
    // nothing.
    @Override
    public void onLoadStarted() {
        if (toolbarVisible) {
            toolbarVisible = false;
            toolbar.animate().alpha(0.1F).setDuration(500).start();
        }
    }

    @Override
    public void clearViewDeconstructed() {
        super.clearViewDeconstructed();
        ((BaseRecyclerAdapter) recyclerView.getAdapter()).hideLoading();

    }

    // Cancels any running fade and brings the toolbar back to full opacity over one second.
    @Override
    public void onLoadFinished() {
        toolbar.clearAnimation();
        toolbarVisible = true;
        toolbar.animate().alpha(1.0F).setDuration(1000).start();
    }

    // Builds the request parameters and starts a discover load zipped with a bucket-list load. An
    // offset of 0 sets apiOffset to -10, so showDiscoverResults treats the reply as a fresh list.
    public void loadPage(int offset) {
        HashMap<String, String> params;
        Bundle genericBundle;
        String categories;

        if (offset == 0) pageStats.setApiOffset(-10);
        params = new HashMap<>();
        // Hidden categories are left out when getHiddenCategories returns the text "null".
        if (!getHiddenCategories().equals("null")) params.put("hiddenCategories", getHiddenCategories());
        // Optional categories come from the inner "GENERIC_FLAG" bundle built by newInstance; an
        // absent or null value, or the text "null", sends none.
        if (getArguments().containsKey("GENERIC_FLAG")) {
            genericBundle = getArguments().getBundle("GENERIC_FLAG");
            if (genericBundle != null) {
                categories = genericBundle.getString("GENERIC_FLAG");
                if (categories != null && !categories.equals("null")) params.put("categories", categories);
            }
        }

        if (!nearbyMode) {
            params.put("location", location.getUniqueId());
        } else {
            // Nearby mode without a device fix sends nothing. It asks for location settings, ends
            // loading and refreshing, labels the toolbar with the last named location and shows
            // the toolbar again, since onRefresh hid it.
            if (googleLocation == null) {
                ((BaseActivity) getActivity()).promptLocationSettings();
                ((BaseActivity) getActivity()).setLoadingState(false);
                currentLocation.setText(location.getDesc());
                swipeRefresh.setRefreshing(false);
                toolbar.setVisibility(View.VISIBLE);
                return;
            }

            params.put("ll", Location.getFormattedLatLng(googleLocation));
        }

        // The offset goes as a decimal string, e.g. 20 becomes "20".
        params.put("offset", offset + "");
        // Cancelling the previous discover load keeps an older page from arriving after this one.
        // Both subscription fields then point at the new load, which times out after 12 seconds.
        if (discoverSubscription != null) discoverSubscription.unsubscribe();
        subscription = discoverSubscription = Observable.zip(UserApi.discover(params), UserApi.getLocalBucketLists(), new DiscoverZipFunc(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(this);


    }

    // Searches locations by name with a longer, 22-second timeout; results arrive through onNext.
    @Override
    public void onLocationName(String q) {
        subscription = UserApi.locationSearch(q).flatMap(new LocationFunc(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(22, TimeUnit.SECONDS)
                .subscribe(this);
    }

    // Posts the dialog to the UI thread, because onError can run off it, as with a timeout.
    @Override
    public void showNetworkErrorDialog() {
        getActivity().runOnUiThread(new NetworkErrorDialogRunnable2(this));
    }

    // Opening shows the search box and list with an up-arrow icon and, if the search box takes
    // focus, posts ShowKeyboardRunnable after 200 ms. Closing hides both and restores the location
    // icon.
    public void toggleLocationList() {
        if (locationListOpen) { // Currently opened
            searchView.setVisibility(View.GONE);
            locationList.setVisibility(View.GONE);
            currentLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_location_grey600_24dp, 0, 0, 0);
        } else {
            searchView.setVisibility(View.VISIBLE);
            locationList.setVisibility(View.VISIBLE);
            currentLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_up_grey600_24dp, 0, 0, 0);
            if (searchView.requestFocus()) searchView.postDelayed(new ShowKeyboardRunnable(this), 200);
        }
        locationListOpen = !locationListOpen;
    }

    public boolean isLocationListOpen() {
        return locationListOpen;
    }


    // Routes the filter button to the favourite-categories dialog, the host's FAB to
    // RankingActivity and the location label to the dropdown toggle; other views are ignored.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter:
                FavoriteCategoriesDialogFragment.newInstance(0).show(getChildFragmentManager(), "FAVORITE_CATEGORIES_TAG");
                break;
            case R.id.fab:
                startActivity(new Intent(getActivity(), RankingActivity.class));
                break;
            case R.id.current_location:
                toggleLocationList();
                break;
        }
    }

    // Pushes the device fix into the results adapter; does nothing after onDestroyView.
    public void updateAdapterLocation() {
        if (recyclerView != null) {
            ((DiscoverAdapter) recyclerView.getAdapter()).setLocation(googleLocation);
        }


    }

    // Restores fields under the same keys onSaveInstanceState writes. On first creation the named
    // location comes from the inner argument bundle, or from ModelHelper's current location when
    // none is there.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            // Here "GENERIC_FLAG" holds a boolean in the saved-state bundle, separate from the
            // argument bundle's key of the same name.
            this.nearbyMode = savedInstanceState.getBoolean("GENERIC_FLAG");
            this.locationListOpen = savedInstanceState.getBoolean("GENERIC_FLAG_2");
            this.googleLocation = savedInstanceState.getParcelable("GOOGLE_LOCATION");
            this.location = savedInstanceState.getParcelable("DYNAMIC_LOCATION");
            this.discoverResults = savedInstanceState.getParcelableArrayList("DISCOVER_RESULTS");
            this.localBucketLists = savedInstanceState.getParcelableArrayList("LOCAL_BUCKET_LIST");
        } else {
            Bundle bundle;
            bundle = getArguments().getBundle("GENERIC_FLAG");
            // May be null until onLocationSelected(android Location) supplies a fix; nearby loads need it.
            this.googleLocation = UserApi.getCurrentLocation();
            this.location = (bundle == null || bundle.getParcelable("DYNAMIC_LOCATION") == null) ? ModelHelper.getCurrentLocation(getContext()) : (Location) bundle.getParcelable("DYNAMIC_LOCATION");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_home_base, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs before root is returned, so every view field is set by the time
        // onActivityCreated runs.
        View root = inflater.inflate(R.layout.fragment_discover, container, false);
        initViews(root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // updateAdapterLocation and onLocationSelected(android Location) check recyclerView for null because
        // they can run after this.
        recyclerView.setAdapter(null);
        recyclerView = null;
        locationList.setAdapter(null);
        locationList = null;
        swipeRefresh = null;
        toolbar = null;
        searchView = null;
        currentLocation = null;
    }

    // Cancels both the last request and the discover load, then hands the bucket lists to the
    // activity.
    @Override
    public void onDetach() {
        super.onDetach();
        if (subscription != null) subscription.unsubscribe();
        if (discoverSubscription != null) discoverSubscription.unsubscribe();
        ((BaseActivity) getActivity()).setBucketLists(localBucketLists);
    }

    // Any failure or timeout of a request subscribed with this shows the network error dialog.
    @Override
    public void onError(Throwable e) {
        showNetworkErrorDialog();
        e.printStackTrace();
    }

    // Every emitted item must be Identifiable; onObservationReceived dispatches on its ID.
    @Override
    public void onNext(Object result) {
        onObservationReceived((Identifiable) result);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // Non-empty text opens the list, starts a search and keeps the text for showLocations' filter.
    // Clearing the box hides the list but keeps the previous text.
    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.length() > 0) {
            locationList.setVisibility(View.VISIBLE);
            searchLocations(newText);
            this.query = newText;
        } else {
            locationList.setVisibility(View.GONE);
        }
        return true;
    }

    // Submitting only consumes the event; results follow typing instead.
    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public void onRefresh() {
        // Pass the latest device location on before reloading page 0. The toolbar stays hidden
        // until showDiscoverResults shows it, or loadPage shows it when it cannot send.
        if (UserApi.getCurrentLocation() != null) callbacks.requestLocationName(UserApi.getCurrentLocation());
        toolbar.clearAnimation();
        toolbar.setVisibility(View.INVISIBLE);
        loadPage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Keys must match onCreate's restore. Results and bucket lists are saved whole, so a recreated
    // fragment shows them without reloading.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("GENERIC_FLAG", nearbyMode);
        outState.putBoolean("GENERIC_FLAG_2", locationListOpen);
        outState.putParcelable("GOOGLE_LOCATION", googleLocation);
        outState.putParcelable("DYNAMIC_LOCATION", location);
        outState.putParcelableArrayList("LOCAL_BUCKET_LIST", localBucketLists);
        outState.putParcelableArrayList("DISCOVER_RESULTS", discoverResults);
    }
}
