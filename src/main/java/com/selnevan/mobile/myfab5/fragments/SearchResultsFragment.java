/*
 * Shows search results in a vertical list and reruns the search when its query, hidden categories
 * or arguments change. A search goes loadResults, UserApi.search, SearchResponseMapper, then this
 * fragment as the Rx observer, so responses come back on the main thread through onNext to
 * onObservationReceived and showResults; errors and the 12-second timeout land in onError. The
 * pageStats API offset links the steps: reloadSearch sets it to -10, and showResults clears the
 * list on seeing it, then resets it to 0 along with the scroll listener. The query, the results
 * and both locations survive re-creation through saved state.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.SearchQuery;
import com.selnevan.mobile.corecomponents.model.SearchResult;
import com.selnevan.mobile.corecomponents.model.response.SearchResponse;
import com.selnevan.mobile.myfab5.activities.SearchActivity;
import com.selnevan.mobile.myfab5.adapters.SearchResultsAdapter2;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.CategoryPreferencesFragment;
import com.selnevan.mobile.myfab5.dialogs.SearchFilterDialog;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchResultsFragment extends CategoryPreferencesFragment {

    public static final String TAG = SearchResultsFragment.class.getSimpleName();
    /**
     * Package-visible so CategoryFragment can pass the current query to
     * SearchActivity.startSearch.
     */
    SearchQuery searchQuery;
    private TextView titleText;
    private TextView subtitleText;
    private ArrayList<SearchResult> searchResults = new ArrayList<>();
    private RelativeLayout progressBar;
    private RecyclerView recyclerView;
    /**
     * googleLocation is the platform Location taken from UserApi or saved state; dynamicLocation
     * below is the app's own location model chosen in loadFromArguments.
     */
    private Location googleLocation;
    private com.selnevan.mobile.corecomponents.model.location.Location dynamicLocation;

    /**
     * use this method to instantiate fragment, do not call the constructor directly.
     *
     * @param tag,    the fragment tag used for the fragment transaction when returning to this fragment.
     * @param bundle, the intent extras received by the calling activity.
     * @return the newly created fragment instance.
     */
    public static SearchResultsFragment newInstance(String tag, Bundle bundle) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", tag);
        args.putBundle("INTENT_EXTRAS", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * binds all ui elements to their respective variable. should be called in the onCreateView lifecycle method after
     * inflating the layout.
     */
    private void setupViews(View view) {
        titleText = (TextView) view.findViewById(R.id.text);
        subtitleText = (TextView) view.findViewById(R.id.sub_text);
        progressBar = (RelativeLayout) view.findViewById(R.id.progress_bar);
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter is built on searchResults, which onCreate may already have replaced with the
        // saved list, since onCreate runs before onCreateView.
        SearchResultsAdapter2 adapter = new SearchResultsAdapter2(searchResults);
        FloatingActionButton fab = ((BaseActivity) getActivity()).getFab();

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.scrollToPosition(0);
        adapter.setListener(new CategoryFragment(this));
        // scrollListener and pageStats are not declared here and come from the superclass; the
        // scroll listener is given the layout manager and the floating button.
        scrollListener = new SearchScrollListener(this, mLayoutManager, fab);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * initiates the search request and feeds the results into the fragment via a response handler.
     *
     * @param params, the search parameters.
     */
    void loadResults(HashMap<String, String> params) {
        // The request runs on an IO thread and its results are delivered on the main thread; if
        // nothing is emitted within 12 seconds the stream ends in onError.
        subscription = UserApi.search(params)
                .flatMap(new SearchResponseMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * used to retrigger the search request with all updated parameters e.g. hidden categories.
     */
    private void reloadSearch() {
        // With no view (before onCreateView, or after onDestroyView nulled recyclerView) nothing
        // is requested, so a query change at that time only updates searchQuery.
        if (recyclerView != null) {
            // The progress bar is shown only while the adapter reports that it is not enabled.
            setProgressVisible(!((BaseRecyclerAdapter) recyclerView.getAdapter()).isEnabled());
            // an offset of -10 marks a fresh search whose results replace the current list
            pageStats.setApiOffset(-10);
            loadResults(searchQuery.toHashMap(getContext()));
        }
    }

    /**
     * sets the user's location based on google api.
     */
    public void setGoogleLocation(Location location) {
        // Only stores the value; refreshAdapter or the next showResults hands it to the adapter.
        this.googleLocation = location;
    }

    /**
     * handles a received response; a search response updates the search query and shows its results.
     */
    @Override
    public void onObservationReceived(Identifiable item) {
        int responseType = item.getID();

        switch (responseType) {

            case 0:
                SearchResponse response = (SearchResponse) item;

                // A response without data still hides the progress bar and shows the floating
                // button, leaving the current list in place.
                if (response.getData() != null) {
                    searchQuery.setMultisearch(response.getData().isMultiSearch());
                    showResults(response.getData().getResults());
                }
                setProgressVisible(false);
                ((BaseActivity) getActivity()).getFab().show();

                break;
        }
    }

    /**
     * adds a category to the skipcategories of the searchquery.
     */
    public void addSkipCategory(Category category) {
        // Changes the query only; the search is not rerun until reloadSearch is called, for
        // example through setSearchQuery or setHiddenCategories.
        searchQuery.getSkipCategories().add(category);
    }

    /**
     * sets the search query and reloads the search so the results will match the search query.
     */
    public void setSearchQuery(SearchQuery searchQuery) {
        this.searchQuery = searchQuery;
        this.reloadSearch();
    }

    /**
     * displays the search results in a recyclerview, should be accessed after response method.
     */
    public void showResults(List<SearchResult> searchResults) {

        setProgressVisible(false);
        ((BaseActivity) getActivity()).setProgressVisible(false);
        titleText.setText(searchQuery.getSearchTitle());

        // A filter description equal to the string "null" is treated as no description, and the
        // subtitle is then left as it is.
        if (!searchQuery.getFilterDescription(getContext()).equals("null")) {
            subtitleText.setText(searchQuery.getFilterDescription(getActivity()));
            subtitleText.setVisibility(View.VISIBLE);
        }

        // Example: after reloadSearch the offset is -10, so a response of 20 results replaces the
        // list, dataReceived becomes 20, and the block at the end resets the scroll listener and
        // sets the offset to 0; a later page with any other offset is appended.
        if (pageStats.getApiOffset() == -10) {
            this.searchResults.clear();
        }

        // The parameter shadows the field; a null list appends nothing, but dataReceived is still
        // set to the current size.
        if (searchResults != null) this.searchResults.addAll(searchResults);

        pageStats.setDataReceived(this.searchResults.size());

        // recyclerView is null after onDestroyView, so the adapter is only updated while the view
        // exists.
        if (recyclerView != null){
            ((SearchResultsAdapter2) recyclerView.getAdapter()).setShowRankPlacement(searchQuery.isMultisearch());
            ((SearchResultsAdapter2) recyclerView.getAdapter()).setUserLocation(googleLocation);
        }
        if (pageStats.getApiOffset() == -10) {
            scrollListener.reset();
            pageStats.setApiOffset(0);
        }
    }

    /**
     * makes the progressbar visible or invisible base on @param visible.
     */
    public void setProgressVisible(boolean visible) {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * sets user's hidden categories to be used in search query and reloads the search.
     */
    public void setHiddenCategories(String hiddenCategories) {
        searchQuery.setHiddenCategories(hiddenCategories);
        reloadSearch();
    }

    /**
     * reassigns the user's google location in the adapter to ensure all address text is updated.
     */
    public void refreshAdapter() {
        if (recyclerView != null)
            ((SearchResultsAdapter2) recyclerView.getAdapter()).setUserLocation(googleLocation);
    }

    public Location getGoogleLocation() {
        return googleLocation;
    }

    /**
     * called by the onActivityCreated method, loads default params e.g. dynamic location and triggers search.
     */
    public void loadFromArguments() {
        // The title reads "searching" until showResults sets the query title; when the extras
        // carry no CATEGORY, nothing is searched and it stays that way.
        titleText.setText(getString(R.string.searching));

        Bundle args = getArguments().getBundle("INTENT_EXTRAS");

        assert args != null;
        if (args.get("CATEGORY") != null) {

            // GENERIC_FLAG defaults to false and becomes the query's nearby setting.
            boolean appendGeneric = args.getBoolean("GENERIC_FLAG", false);

            String category = args.getString("CATEGORY");
            // A query passed in the extras is reused and then overwritten field by field below;
            // otherwise a new one is started.
            if (args.getParcelable("SEARCH_QUERY") != null) {
                searchQuery = args.getParcelable("SEARCH_QUERY");
            } else {
                searchQuery = new SearchQuery();
            }

            SharedPreferences prefs = getContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
            // Hidden category names are read from the "HIDDEN_CATEGORIES" string set in "PREFS"
            // and turned into the query's string form by Category.getHiddenCategories.
            Set<String> hidden = prefs.getStringSet("HIDDEN_CATEGORIES", new HashSet<String>());
            String hiddenCategories = Category.getHiddenCategories((HashSet<String>) hidden);
            // A DYNAMIC_LOCATION extra takes precedence over ModelHelper's stored dynamic
            // location.
            if (args.containsKey("DYNAMIC_LOCATION")) {
                dynamicLocation = args.getParcelable("DYNAMIC_LOCATION");
            } else {
                dynamicLocation = ModelHelper.getDynamicLocation(getContext());
            }
            searchQuery.setNearby(appendGeneric);
            searchQuery.setCategoryName(category);
            searchQuery.setDynamicLocation(dynamicLocation);
            searchQuery.setGoogleLocation(googleLocation);
            searchQuery.setHiddenCategories(hiddenCategories);

            reloadSearch();
        }
    }

    /**
     * displays the search filter dialog for the user.
     */
    public void showFilterDialog() {
        // The dialog is shown through the child fragment manager under FILTER_TAG, with the
        // current query and device location.
        SearchFilterDialog.newInstance(0, searchQuery, googleLocation)
                .show(getChildFragmentManager(), "FILTER_TAG");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state or a VIEW_DESTROYED argument means searchQuery already exists, so only the
        // headings and the adapter's location are refreshed; only a fresh fragment runs
        // loadFromArguments and searches.
        if (savedInstanceState != null) {
            titleText.setText(searchQuery.getSearchTitle());
            if (!searchQuery.getFilterDescription(getActivity()).equals("null")) {
                subtitleText.setText(searchQuery.getFilterDescription(getActivity()));
                subtitleText.setVisibility(View.VISIBLE);
            }
            refreshAdapter();
        } else if (getArguments().containsKey("VIEW_DESTROYED")) {
            titleText.setText(searchQuery.getSearchTitle());
            if (!searchQuery.getFilterDescription(getActivity()).equals("null")) {
                subtitleText.setText(searchQuery.getFilterDescription(getActivity()));
                subtitleText.setVisibility(View.VISIBLE);
            }
            refreshAdapter();
        } else {
            loadFromArguments();
        }
        notifyActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The keys match those written in onSaveInstanceState; on a fresh creation googleLocation
        // starts as UserApi's current location.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getParcelable("SEARCH_QUERY");
            googleLocation = savedInstanceState.getParcelable("GOOGLE_LOCATION");
            searchResults = savedInstanceState.getParcelableArrayList("SEARCH_RESULTS");
            dynamicLocation = savedInstanceState.getParcelable("DYNAMIC_LOCATION");
        } else {
            googleLocation = UserApi.getCurrentLocation();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_search_results, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_results, container, false);

        setupViews(v);
        setProgressVisible(false);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Before detaching, the adapter is switched to its loading state and its views are
        // removed; nulling recyclerView afterwards makes reloadSearch, showResults and
        // refreshAdapter skip adapter work until a new view is built.
        if (recyclerView != null) {
            ((BaseRecyclerAdapter) recyclerView.getAdapter()).showLoading();
            recyclerView.getLayoutManager().removeAllViews();
            recyclerView.setAdapter(null);
        }
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public void onError(Throwable e) {
        // Prints the error, lets showError react, and hides this fragment's progress bar.
        e.printStackTrace();
        this.showError();
        setProgressVisible(false);
    }

    @Override
    public void onNext(Object o) {
        onObservationReceived((Identifiable) o);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn;
        switch (item.getItemId()) {
            // The map action hands the current result list to SearchActivity; the host must be a
            // SearchActivity or the cast fails.
            case R.id.map:
                ((SearchActivity) getActivity()).showMapResults(searchResults);
                toReturn = true;
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("SEARCH_QUERY", searchQuery);
        outState.putParcelable("GOOGLE_LOCATION", googleLocation);
        outState.putParcelableArrayList("SEARCH_RESULTS", searchResults);
        outState.putParcelable("DYNAMIC_LOCATION", dynamicLocation);
        super.onSaveInstanceState(outState);
    }

}
