/*
 * Shows a ranked list of foodies for one location and category, with a collapsible location picker
 * and a category filter above it. onCreate takes the location and category from saved state or
 * arguments, onCreateView builds both lists, and onActivityCreated either reuses saved results or
 * calls loadFeed. loadFeed and setFollowing subscribe this fragment to UserApi calls, and replies
 * reach onObservationReceived through onNext. Package-private fields are read and written directly
 * by the helper listener classes that drive refresh, location choice, toolbar hiding and follow
 * updates.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.HidingToolbar;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.customcomponents.NotifyingSwipeRefreshLayout;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.FoodieResult;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.response.FoodieResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.LocationAdapter;
import com.selnevan.mobile.myfab5.adapters.RankingAdapter;
import com.selnevan.mobile.myfab5.base.CategoryPreferencesFragment;
import com.selnevan.mobile.myfab5.dialogs.CategoryFilterDialog;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeaturedFragment extends CategoryPreferencesFragment implements SearchView.OnQueryTextListener, View.OnClickListener {

    public static String TAG;

    static {
        TAG = FeaturedFragment.class.getSimpleName();
    }

    Category category;
    LinearLayout container;
    TextView currentLocationView;
    RecyclerView recyclerView;
    private NotifyingSwipeRefreshLayout refreshLayout;
    HidingToolbar locationDropdown;
    private SearchView searchView;
    /**
     * Last non-empty text typed into the location search, reapplied as a filter in setLocations;
     * clearing the search text does not reset it, and it stays null until the user types.
     */
    private String searchQuery;
    private CustomRecyclerView locationsRecyclerView;
    ProgressBar progressBar;
    Location location;
    /**
     * Whether the search view and location list are shown; flipped by toggleLocationDropdown,
     * saved across recreation and re-derived in onResume.
     */
    private boolean dropdownOpen = false;
    /**
     * Shared with DropdownScrollListener so the toolbar fade-out starts once per load;
     * onDataLoaded sets it back to true.
     */
    boolean toolbarVisible = true;
    /**
     * True once the loaded results hold at least one entry; onActivityCreated uses it to decide
     * whether saved results can be shown without reloading.
     */
    private boolean hasData = false;
    /**
     * Handed to RankingAdapter in setupViews and filled in place by loads; onCreate may swap in
     * the saved list, which happens before setupViews runs.
     */
    private ArrayList<FoodieResult> foodieResults = new ArrayList();
    private ArrayList<Category> categories = new ArrayList();

    public FeaturedFragment() {
    }

    public static FeaturedFragment newInstance(int fragmentTag, Location location, Category category) {
        FeaturedFragment featuredFragment = new FeaturedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_TAG", fragmentTag);
        bundle.putParcelable("DYNAMIC_LOCATION", location);
        bundle.putParcelable("CATEGORY", category);
        featuredFragment.setArguments(bundle);
        return featuredFragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each non-empty edit shows the location list and starts a search; empty text only hides
        // the list.
        if (query.length() > 0) {
            this.locationsRecyclerView.setVisibility(View.VISIBLE);
            searchLocations(query);
            this.searchQuery = query;
        } else {
            this.locationsRecyclerView.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Reads location for the header text, so it depends on onCreate having set it; the ranking
     * adapter is given the same foodieResults list that loads append to.
     */
    private void setupViews(View view) {
        User signedInUser = ModelHelper.getSignedInUser(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        LocationAdapter locationAdapter = new LocationAdapter(getActivity());
        this.locationDropdown = (HidingToolbar) view.findViewById(R.id.location_dropdown);
        this.currentLocationView = (TextView) this.locationDropdown.findViewById(R.id.current_location);
        this.searchView = (SearchView) this.locationDropdown.findViewById(R.id.location_search_view);
        this.locationsRecyclerView = (CustomRecyclerView) this.locationDropdown.findViewById(R.id.locations);
        ImageButton imageButton = (ImageButton) this.locationDropdown.findViewById(R.id.filter);
        View findViewById = view.findViewById(R.id.seperator);
        imageButton.setVisibility(View.VISIBLE);
        findViewById.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(this);
        this.searchView.setOnQueryTextListener(this);
        locationAdapter.setListener(new LocationSelectedListener(this));
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.scrollToPosition(0);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        RankingAdapter rankingAdapter = new RankingAdapter(signedInUser, this.foodieResults);
        rankingAdapter.setListener(new UserActionListener(this, signedInUser));
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager2.scrollToPosition(0);
        this.refreshLayout = (NotifyingSwipeRefreshLayout) view.findViewById(R.id.refresh);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.container = (LinearLayout) view.findViewById(R.id.container);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        this.refreshLayout.setOnRefreshListener(new FeaturedRefreshListener(this));
        this.refreshLayout.setOnSwipeListener(new DropdownScrollListener(this));
        this.currentLocationView.setOnClickListener(this);
        this.currentLocationView.setText(this.location.getDesc());
        this.currentLocationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_location_grey600_24dp, 0, 0, 0);
        this.locationsRecyclerView.setLayoutManager(linearLayoutManager);
        this.locationsRecyclerView.setAdapter(locationAdapter);
        // Hides the location toolbar while scrolling down and shows it otherwise.
        this.recyclerView.addOnScrollListener(createScrollListener());
        this.recyclerView.setLayoutManager(linearLayoutManager2);
        this.recyclerView.setAdapter(rankingAdapter);
    }

    /**
     * following is the requested state. FollowResponseMapper updates the user and refreshes the
     * list. The call times out after 18 seconds and replaces the current subscription.
     */
    void setFollowing(User user, boolean following) {
        // The single emission is an ObservationWrapper built with -1000, a value
        // onObservationReceived has no case for.
        this.subscription = UserApi.setFollowing(user.getId(), following).flatMap(new FollowResponseMapper(this, user)).subscribeOn(Schedulers.io()).timeout(18, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    @Override
    public void onObservationReceived(Identifiable identifiable) {
        // The mapper's ID picks the branch: 0 is feed data from FeaturedResponseMapper, and 23
        // reads the location list held by presenter.
        switch (identifiable.getID()) {
            case 0:
                FoodieResponse foodieResponse = (FoodieResponse) identifiable;
                try {
                    // an offset of -10 means the list is reloaded from the start
                    if (this.pageStats.getApiOffset() == -10) {
                        this.foodieResults.clear();
                        this.categories.clear();
                        this.recyclerView.getLayoutManager().scrollToPosition(0);
                    }
                    this.foodieResults.addAll(foodieResponse.getData().getFoodieResults());
                    this.categories.addAll(foodieResponse.getData().getCategories());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                onDataLoaded();
                return;
            case 23:
                // A location reply that arrives while the fragment is not visible is dropped.
                if (isVisible()) {
                    setLocations(presenter.getLocationResponse().getLocations());
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Shows the progress bar and sets the offset to -10, so the next reply replaces the list
     * instead of extending it.
     */
    public void setCategory(Category category) {
        this.category = category;
        setLoading(true);
        this.pageStats.setApiOffset(-10);
        loadFeed();
    }

    /**
     * The new list is filtered at once by the last query, so text typed before the reply arrived
     * still applies; before onCreateView or after onDestroyView the call does nothing.
     */
    public void setLocations(List<Location> list) {
        if (this.locationsRecyclerView != null) {
            ((LocationAdapter) this.locationsRecyclerView.getAdapter()).setLocations(list);
            ((LocationAdapter) this.locationsRecyclerView.getAdapter()).getFilter().filter(this.searchQuery);
        }
    }

    /**
     * The progress bar and content container always get opposite visibility, and the location
     * toolbar is made visible in both cases, undoing the INVISIBLE set by pull-to-refresh.
     */
    public void setLoading(boolean loading) {
        int visibility;
        if (loading) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        progressBar.setVisibility(visibility);
        if (loading) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        this.container.setVisibility(visibility);
        this.locationDropdown.setVisibility(View.VISIBLE);
    }

    /**
     * Guarded because a reply can arrive after onDestroyView has nulled recyclerView. For example,
     * an empty first page leaves hasData false, so a later onActivityCreated loads again.
     */
    public void onDataLoaded() {
        if (this.recyclerView != null) {
            ((BaseRecyclerAdapter) this.recyclerView.getAdapter()).hideLoading();
            setLoading(false);
            this.toolbarVisible = true;
            this.refreshLayout.setRefreshing(false);
            this.hasData = this.foodieResults.size() > 0;
        }
    }

    /**
     * open starts true and turns false only when the dropdown was already open, so each call flips
     * the state.
     */
    public void toggleLocationDropdown() {
        boolean open = true;
        if (this.dropdownOpen) {
            this.searchView.setVisibility(View.GONE);
            this.locationsRecyclerView.setVisibility(View.GONE);
            this.currentLocationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_location_grey600_24dp, 0, 0, 0);
        } else {
            this.searchView.setVisibility(View.VISIBLE);
            this.locationsRecyclerView.setVisibility(View.VISIBLE);
            this.currentLocationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_up_grey600_24dp, 0, 0, 0);
            // The keyboard is requested 200 ms later, and only if the search view actually took
            // focus.
            if (this.searchView.requestFocus()) {
                this.searchView.postDelayed(new ShowKeyboardRunnable(this), 200);
            }
        }
        if (this.dropdownOpen) {
            open = false;
        }
        this.dropdownOpen = open;
    }

    public boolean isLocationDropdownOpen() {
        return this.dropdownOpen;
    }

    public RecyclerView.OnScrollListener createScrollListener() {
        return new ToolbarScrollListener(this);
    }

    /**
     * Needs non-null location and category. No offset is sent, so whether the reply replaces or
     * extends the lists depends on the offset the caller set.
     */
    public void loadFeed() {
        Map hashMap = new HashMap();
        hashMap.put("location", this.location.getUniqueId());
        hashMap.put("categories", "true");
        hashMap.put("category", this.category.getName());
        this.subscription = UserApi.getFoodies(hashMap).flatMap(new FeaturedResponseMapper(this)).subscribeOn(Schedulers.io()).timeout(18, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    /**
     * A recreated fragment that has data redisplays its saved results; without a VIEW_DESTROYED
     * argument, or without data, it loads from the network; otherwise it shows the results it
     * kept.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (bundle != null && this.hasData) {
            this.currentLocationView.setText(this.location.getDesc());
            onDataLoaded();
        } else if (!getArguments().containsKey("VIEW_DESTROYED") || !this.hasData) {
            loadFeed();
        } else {
            onDataLoaded();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.current_location:
                toggleLocationDropdown();
                return;
            case R.id.filter:
                // The dialog lists the categories gathered from replies so far.
                CategoryFilterDialog.newInstance(this.category, this.categories).show(getChildFragmentManager(), "CATEGORY");
                return;
            default:
                return;
        }
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Saved state takes priority over arguments, so a location or category chosen after creation
     * survives recreation.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            this.hasData = bundle.getBoolean("GENERIC_FLAG");
            this.dropdownOpen = bundle.getBoolean("GENERIC_FLAG_2");
            this.category = (Category) bundle.getParcelable("CATEGORY");
            this.location = (Location) bundle.getParcelable("DYNAMIC_LOCATION");
            this.foodieResults = bundle.getParcelableArrayList("FOODIE_RESULT");
            this.categories = bundle.getParcelableArrayList("CATEGORIES");
            return;
        }
        this.location = (Location) getArguments().getParcelable("DYNAMIC_LOCATION");
        this.category = (Category) getArguments().getParcelable("CATEGORY");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_community_featured, viewGroup, false);
        setupViews(inflate);
        return inflate;
    }

    /**
     * Returns the adapter to its loading state and nulls both list references, so later replies
     * see recyclerView as null.
     */
    @Override
    public void onDestroyView() {
        if (this.recyclerView != null) {
            ((BaseRecyclerAdapter) this.recyclerView.getAdapter()).showLoading();
            this.recyclerView.getLayoutManager().removeAllViews();
            this.recyclerView.setAdapter(null);
            this.recyclerView = null;
        }
        this.locationsRecyclerView.setAdapter(null);
        this.locationsRecyclerView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
    }

    @Override
    public void onError(Throwable th) {
        hideLoadingState();
        th.printStackTrace();
    }

    @Override
    public void onNext(Object obj) {
        onObservationReceived((Identifiable) obj);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Derived from what is actually on screen; 0 is View.VISIBLE.
        this.dropdownOpen = this.locationsRecyclerView.getVisibility() == 0;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Keys match those read in onCreate, so a recreated fragment can show its results without
        // reloading.
        bundle.putBoolean("GENERIC_FLAG", this.hasData);
        bundle.putBoolean("GENERIC_FLAG_2", this.dropdownOpen);
        bundle.putParcelable("CATEGORY", this.category);
        bundle.putParcelable("DYNAMIC_LOCATION", this.location);
        bundle.putParcelableArrayList("FOODIE_RESULT", this.foodieResults);
        bundle.putParcelableArrayList("CATEGORIES", this.categories);
        super.onSaveInstanceState(bundle);
    }
}
