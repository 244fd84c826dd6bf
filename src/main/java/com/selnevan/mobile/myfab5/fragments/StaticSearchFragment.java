/*
 * Runs a search screen whose toolbar holds a business query box, a location box with its own
 * suggestion list and a result list, with a category grid below. bindViews connects each view to
 * its adapter and to listener helpers that call back into this fragment, and onNext routes each
 * observed result by ID into the search or location adapter. Query, selected location, device
 * location and the nearby and grid modes are saved in onSaveInstanceState and read back in
 * onCreate, before onCreateView rebuilds the views. setSearchActive switches between the idle
 * category view and active search, and onClick maps the four buttons onto it.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.NewBusinessActivity;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.CategoriesAdapter;
import com.selnevan.mobile.myfab5.adapters.LocationAdapter;
import com.selnevan.mobile.myfab5.adapters.SearchAdapter;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that the single onClick method below handles every button
 * registered in bindViews, telling them apart by view ID.
 */
public class StaticSearchFragment extends HiddenCategoriesFragment implements View.OnClickListener {
    public static final String TAG = StaticSearchFragment.class.getSimpleName();

    /**
     * The search view.
     */
    SearchView searchView;

    /**
     * The location search view.
     */
    SearchView locationSearchView;

    /**
     * The recycler view to show the searched for results.
     */
    CustomRecyclerView searchResultsList;

    /**
     * The location list view.
     */
    CustomRecyclerView locationList;

    /**
     * The layout shown when there are no businesses.
     */
    LinearLayout parentLayout;

    /**
     * The click view that activates the search.
     */
    View clickView;

    /**
     * The toggle button to leave the search mode.
     */
    ImageButton toggleButton;

    /**
     * The search query string.
     */
    String query;

    /**
     * The location query string.
     */
    String locationQuery;

    /**
     * The selected location.
     */
    Location location;

    /**
     * The google location.
     */
    android.location.Location googleLocation;

    /**
     * The boolean flag indicating if we are using a nearby location.
     */
    boolean nearbyMode = false;

    /**
     * The grid manager mode.
     */
    private boolean gridMode = false;


    /**
     * An empty arguments bundle is set at construction, so that unless a caller replaces it,
     * getArguments() in onActivityCreated returns a bundle that containsKey can be called on.
     */
    public StaticSearchFragment() {
        setArguments(new Bundle());
    }

    /**
     * This method binds the views.
     *
     * @param view the root view.
     */
    public void bindViews(View view) {
        // The search view, result list, location search view and location list are looked up
        // inside the toolbar, while the back button, add-business text, click view, parent layout
        // and category grid come from the root view.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.search_toolbar);
        ImageButton back = (ImageButton) view.findViewById(R.id.back_button);
        TextView addBusiness = (TextView) view.findViewById(R.id.add_business);
        clickView = view.findViewById(R.id.click_view);
        parentLayout = (LinearLayout) view.findViewById(R.id.parent);
        toggleButton = (ImageButton) toolbar.findViewById(R.id.toggle);
        searchView = (SearchView) toolbar.findViewById(R.id.search_view);
        searchResultsList = (CustomRecyclerView) toolbar.findViewById(R.id.search_items);

        SearchAdapter adapter = new SearchAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        locationSearchView = (SearchView) toolbar.findViewById(R.id.location_search_view);
        locationList = (CustomRecyclerView) toolbar.findViewById(R.id.locations);

        LocationAdapter locationAdapter = new LocationAdapter(getActivity(), true);
        LinearLayoutManager locationLayoutManager = new LinearLayoutManager(getActivity());
        locationLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        locationLayoutManager.scrollToPosition(0);

        CustomRecyclerView categories = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
        CategoriesAdapter categoriesAdapter = new CategoriesAdapter();
        categoriesAdapter.setShowHeader(true);

        // Categories are laid out in a three-column grid, and StaticSearchSpanLookup decides for
        // each item how many of the three columns it takes.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mLayoutManager.setSpanSizeLookup(new StaticSearchSpanLookup(this));

        back.setOnClickListener(this);
        clickView.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        addBusiness.setOnClickListener(this);
        // Each listener helper is given this fragment, so location picks, result clicks and
        // category clicks all come back to methods here.
        locationAdapter.setListener(new LocationSelectedHandler(this));
        adapter.setSearchListener(new ResultClickHandler(this));
        categoriesAdapter.setListener(new CategoryClickHandler(this));
        searchResultsList.setAdapter(adapter);
        searchResultsList.setLayoutManager(layoutManager);
        locationList.setAdapter(locationAdapter);
        locationList.setLayoutManager(locationLayoutManager);
        categories.setAdapter(categoriesAdapter);
        categories.setLayoutManager(mLayoutManager);
        categories.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        categories.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity()).build());

        searchView.setOnSearchClickListener(new SearchBarClickListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        // The location box is prefilled from location, which onCreate has already set from saved
        // state or from ModelHelper.getDynamicLocation, since onCreateView runs after onCreate.
        locationSearchView.setQuery(location.getDesc(), false);
        locationSearchView.setOnQueryTextListener(new SuggestQueryListener(this));
    }

    @Override
    public void onObservationReceived(Identifiable identifiable) {
        // Only IDs 20 (search results) and 23 (location suggestions) are handled; any other ID
        // falls through the switch and is ignored.
        switch (identifiable.getID()) {
            // Search results
            case 20:
                ArrayList<Business> businesses = presenter.getSearchResponse().getBusinesses();
                updateResults(presenter.getSearchResponse().getCategories(), businesses);
                break;
            // Location suggestions
            case 23:
                List<Location> locations = presenter.getLocationResponse().getLocations();
                setLocations(locations);
                break;
        }
    }

    /**
     * This method handles location selection.
     *
     * @param location the location selected.
     */
    public void onLocationSelected(Location location) {
        // The Nearby entry is recognised by its description text. Choosing it turns on nearbyMode
        // but leaves this.location and the stored preference unchanged, so the previous location
        // can be shown again.
        if (location.getDesc().equals("Nearby")) {
            locationSearchView.setQuery("Nearby", false);
            nearbyMode = true;
            //noinspection ConstantConditions
            if (((BaseActivity) getActivity()).getUserApi() != null) {
                // With no current device location, nearby mode is switched back off, the box shows
                // the previous location again and the activity is asked to prompt for location
                // settings.
                if (UserApi.getCurrentLocation() == null) {
                    nearbyMode = false;
                    locationSearchView.setQuery(this.location.getDesc(), false);
                    ((BaseActivity) getActivity()).promptLocationSettings();
                } else {
                    googleLocation = UserApi.getCurrentLocation();
                }
            }
        } else {
            // A concrete location replaces the current one and is written as JSON under
            // DYNAMIC_LOCATION in the private PREFS file; commit writes it synchronously before
            // returning.
            this.location = location;
            locationSearchView.setQuery(this.location.getDesc(), false);
            nearbyMode = false;
            Activity activity = getActivity();
            SharedPreferences settings = activity.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
            settings.edit().putString("DYNAMIC_LOCATION", ModelHelper.toJson(this.location)).commit();
        }
        // The suggestion list is hidden after every selection, whether nearby or concrete, and
        // even when the nearby request was reverted.
        locationList.setVisibility(View.GONE);
    }

    /**
     * This method updates the location list.
     *
     * @param locations the locations.
     */
    public void setLocations(List<Location> locations) {
        //noinspection ConstantConditions
        ((LocationAdapter) locationList.getAdapter()).setLocations(locations);
        //noinspection ConstantConditions
        ((LocationAdapter) locationList.getAdapter()).getFilter().filter(locationQuery);
    }

    /**
     * This method updates search results.
     *
     * @param categories the list of categories.
     * @param businesses the list of businesses.
     */
    public void updateResults(List<Category> categories, List<Business> businesses) {
        // A category marked new and named after the query is appended to the list passed in, which
        // is changed in place. For example, a query of tacos with two returned categories gives
        // three entries, the last one the new tacos entry.
        Category addNew = new Category();
        addNew.setName(query);
        addNew.setNew(true);
        categories.add(addNew);
        //noinspection ConstantConditions
        ((SearchAdapter) searchResultsList.getAdapter()).setResults(categories, businesses, location);
        //noinspection ConstantConditions
        ((SearchAdapter) searchResultsList.getAdapter()).getFilter().filter(query);
        // The parent layout is shown only when the search returned zero businesses and is hidden
        // otherwise.
        parentLayout.setVisibility(businesses.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * This method sets the grid manager mode.
     *
     * @param gridMode the grid manager mode.
     */
    public void setGridMode(boolean gridMode) {
        // The header flag reaches the adapter only while a view exists, but gridMode is stored
        // either way so onActivityCreated can apply it once the view is built.
        View view = getView();
        if (view != null) {
            CustomRecyclerView categories = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
            ((CategoriesAdapter) categories.getAdapter()).setShowHeader(gridMode);
        }
        this.gridMode = gridMode;
    }

    /**
     * Make the search view active or not.
     * If active, the toggle button and the location search view are shown, the parent layout and
     * the click view are hidden and the keyboard is opened.
     *
     * @param searchActive boolean flag to make the search view active.
     */
    public void setSearchActive(boolean searchActive) {
        // Activating shows the toggle and location box, hides the parent layout and click view,
        // then focuses and clicks the search view to expand it and forces the soft keyboard open.
        if (searchActive) {
            toggleButton.setVisibility(View.VISIBLE);
            locationSearchView.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.GONE);
            clickView.setVisibility(View.INVISIBLE);
            searchView.requestFocus();
            searchView.performClick();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            searchView.clearFocus();
            // Deactivating clears focus at once and leaves hiding of the results to
            // HideResultsRunnable, posted to run 400 ms later.
            searchView.postDelayed(new HideResultsRunnable(this), 400);
        }
    }

    /**
     * This callback method is invoked upon successful creation of the activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation, or when the arguments contain VIEW_DESTROYED, the stored query is put
        // back into the box without submitting it, and search is left inactive.
        if (savedInstanceState != null) {
            searchView.setQuery(query, false);
            setSearchActive(false);
        } else {
            Bundle bundle = getArguments();
            if (bundle.containsKey("VIEW_DESTROYED")) {
                searchView.setQuery(query, false);
                setSearchActive(false);
            }
        }
        // Grid mode is applied again here because the category adapter is recreated with every new
        // view.
        setGridMode(gridMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // When either search box has focus, back first closes the search and
                // BackPressRunnable runs 700 ms later; otherwise the press goes straight to the
                // activity.
                if (searchView.hasFocus() || locationSearchView.hasFocus()) {
                    setSearchActive(false);
                    searchView.postDelayed(new BackPressRunnable(this), 700);
                } else {
                    getActivity().onBackPressed();
                }
                break;

            case R.id.click_view:
                setSearchActive(true);
                break;

            case R.id.add_business:
                // The current query is passed as BUSINESS, and GENERIC_FLAG names the hosting
                // activity, with SearchActivity used for any activity other than the three
                // checked.
                Intent intent = new Intent(getActivity(), NewBusinessActivity.class);
                intent.putExtra("BUSINESS", query);
                // From activity identifier
                Activity activity = getActivity();
                if (activity instanceof HomeActivity) {
                    intent.putExtra("GENERIC_FLAG", "HomeActivity");
                } else if (activity instanceof RankingActivity) {
                    intent.putExtra("GENERIC_FLAG", "RankingActivity");
                } else if (activity instanceof BucketListActivity) {
                    intent.putExtra("GENERIC_FLAG", "BucketListActivity");
                } else {
                    intent.putExtra("GENERIC_FLAG", "SearchActivity");
                }
                startActivity(intent);
                break;

            case R.id.toggle:
                setSearchActive(false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Saved state is read here, before onCreateView, so bindViews sees the restored location;
        // each key must match the one used in onSaveInstanceState.
        if (savedInstanceState != null) {
            nearbyMode = savedInstanceState.getBoolean("GENERIC_FLAG");
            gridMode = savedInstanceState.getBoolean("GENERIC_FLAG_2");
            query = savedInstanceState.getString("GENERIC_FLAG_3");
            location = (Location) savedInstanceState.getParcelable("DYNAMIC_LOCATION");
            googleLocation = (android.location.Location) savedInstanceState.getParcelable("GOOGLE_LOCATION");
        } else {
            // On a fresh start the location comes from ModelHelper.getDynamicLocation, and the
            // query, modes and device location keep their field defaults.
            location = ModelHelper.getDynamicLocation(getActivity());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_home_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When a view is returned, the category header is turned off and the adapter is detached
        // from the grid.
        View view = getView();
        if (view != null) {
            CustomRecyclerView categories = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
            ((CategoriesAdapter) categories.getAdapter()).setShowHeader(false);
            categories.setAdapter(null);
        }
    }

    @Override
    public void onNext(Object o) {
        // Every received object is cast to Identifiable, so any other type throws
        // ClassCastException here instead of reaching the ID switch.
        Identifiable identifiable = (Identifiable) o;
        onObservationReceived(identifiable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys and values must match the reads in onCreate; location and googleLocation go
        // in as Parcelables and may be null.
        outState.putBoolean("GENERIC_FLAG", nearbyMode);
        outState.putBoolean("GENERIC_FLAG_2", gridMode);
        outState.putString("GENERIC_FLAG_3", query);
        outState.putParcelable("DYNAMIC_LOCATION", location);
        outState.putParcelable("GOOGLE_LOCATION", googleLocation);
        super.onSaveInstanceState(outState);
    }
}
