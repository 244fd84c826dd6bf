/*
 * Keeps a query and a location and shows two lists: results for the query and location
 * suggestions. Typing in either field reaches search or searchLocation through SearchFieldWatcher;
 * non-empty text sends a request through the presenter, and handleResponse fills the matching
 * adapter when the reply arrives. A picked location replaces the one searched around and reruns
 * the query. Location and query survive recreation through the saved state; a fresh dialog starts
 * from ModelHelper.getDynamicLocation.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.adapters.LocationAdapter;
import com.selnevan.mobile.myfab5.adapters.LocationListener;
import com.selnevan.mobile.myfab5.adapters.SearchAdapter;
import com.selnevan.mobile.myfab5.adapters.SearchItemListener;
import com.selnevan.mobile.myfab5.base.ActivityFragment;

import java.util.ArrayList;

/**
 * Searches businesses and categories around a location the user can change; results arrive as
 * response 20, location suggestions as response 23. A picked item goes to the parent fragment, or
 * else to the activity, as a SearchItemListener, which dismisses this dialog by its tag.
 */
public class SearchDialog extends ActivityFragment implements View.OnClickListener, SearchItemListener, LocationListener {
    public static final String TAG = SearchDialog.class.getSimpleName();

    EditText searchView;
    EditText locationView;
    CustomRecyclerView resultsList;
    CustomRecyclerView locationList;
    /**
     * Last text passed to search; it is saved across recreation and used as the filter for the
     * results adapter and as the name of the offered new category.
     */
    String query;
    /**
     * Last location text, used to filter the suggestion list when response 23 arrives.
     */
    String locationQuery;
    /**
     * True only while onLocationSelected writes the picked location into the field, so the watcher
     * does not treat that text as a query.
     */
    boolean settingLocationText;
    /**
     * Set in onCreate from saved state or ModelHelper.getDynamicLocation; initViews and search
     * dereference it without a check.
     */
    private Location location;

    public static SearchDialog newInstance(String tag) {
        SearchDialog dialog = new SearchDialog();
        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", tag);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The location the results are searched around: the one picked here, else the stored one.
     */
    public Location getSelectedLocation() {
        return location;
    }

    private void initViews(View rootView) {
        final ImageButton backButton = (ImageButton) rootView.findViewById(R.id.back_button);
        final ImageButton clearButton = (ImageButton) rootView.findViewById(R.id.clear_button);
        searchView = (EditText) rootView.findViewById(R.id.search_view);
        locationView = (EditText) rootView.findViewById(R.id.location_search_view);
        resultsList = (CustomRecyclerView) rootView.findViewById(R.id.search_items);
        locationList = (CustomRecyclerView) rootView.findViewById(R.id.locations);

        // Each list gets its own adapter and vertical layout manager; this dialog is the listener
        // for both, so picks come back to onItemPicked and onLocationSelected.
        final SearchAdapter adapter = new SearchAdapter(getActivity());
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        final LocationAdapter locationAdapter = new LocationAdapter(getActivity());
        final LinearLayoutManager locationManager = new LinearLayoutManager(getActivity());
        locationManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter.setSearchListener(this);
        locationAdapter.setListener(this);
        resultsList.setLayoutManager(manager);
        resultsList.setAdapter(adapter);
        locationList.setLayoutManager(locationManager);
        locationList.setAdapter(locationAdapter);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Set before the watchers are attached, so filling the field does not start a location
        // search.
        locationView.setText(location.getDesc());
        searchView.addTextChangedListener(new SearchFieldWatcher(this, false));
        locationView.addTextChangedListener(new SearchFieldWatcher(this, true));

        // Until something is typed, the past searches are listed.
        adapter.setResults(null, null, location);
        // With a restored query the past searches are filtered by it; on a first open query is
        // still null.
        adapter.getFilter().filter(query);
    }

    /**
     * Searches around the selected location; an empty text only lists the past searches.
     */
    void search(String text) {
        query = text;
        // Empty text sends no request and only refilters the adapter, which shows past searches;
        // clearing the field ends here, for example.
        if (text.length() > 0) {
            presenter.searchAll(text, location.getLatitude(), location.getLongitude());
        } else {
            ((SearchAdapter) resultsList.getAdapter()).getFilter().filter(query);
        }
    }

    void searchLocation(String text) {
        locationQuery = text;
        // Suggestions are requested only for non-empty text; clearing the field hides the list and
        // sends nothing.
        if (text.length() > 0) {
            locationList.setVisibility(View.VISIBLE);
            searchLocations(text);
        } else {
            locationList.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleResponse(Identifiable response) {
        // Responses can arrive after onDestroyView; they are dropped while there is no view.
        if (resultsList == null) {
            return;
        }
        switch (response.getID()) {
            case 20:
                // The typed text is offered as a new category after the found ones.
                ArrayList<Category> categories = new ArrayList<>(presenter.getSearchResponse().getCategories());
                // The categories are copied so the added entry leaves the presenter's response
                // unchanged; e.g. typing sushi lists the found categories followed by one named
                // sushi marked new.
                Category addNew = new Category();
                addNew.setName(query);
                addNew.setNew(true);
                categories.add(addNew);
                ((SearchAdapter) resultsList.getAdapter()).setResults(categories, presenter.getSearchResponse().getBusinesses(), location);
                ((SearchAdapter) resultsList.getAdapter()).getFilter().filter(query);
                break;
            case 23:
                ((LocationAdapter) locationList.getAdapter()).setLocations(presenter.getLocationResponse().getLocations());
                ((LocationAdapter) locationList.getAdapter()).getFilter().filter(locationQuery);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemPicked(Object object) {
        // The parent fragment wins over the activity; if neither listens, the pick is dropped.
        if (getParentFragment() instanceof SearchItemListener) {
            ((SearchItemListener) getParentFragment()).onItemPicked(object);
        } else if (getActivity() instanceof SearchItemListener) {
            ((SearchItemListener) getActivity()).onItemPicked(object);
        }
    }

    /**
     * The picked location replaces the one searched around, and the current text is searched
     * again there.
     */
    @Override
    public void onLocationSelected(Location location) {
        this.location = location;
        locationList.setVisibility(View.GONE);
        // The field is rewritten between the two flag writes, so SearchFieldWatcher skips the
        // location search for this text.
        settingLocationText = true;
        locationView.setText(location.getDesc());
        settingLocationText = false;
        // Reruns the current search text around the new location; empty text only refilters the
        // past searches.
        search(searchView.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                dismiss();
                break;
            case R.id.clear_button:
                // Emptying the field fires the watcher, so the list falls back to past searches
                // through search.
                searchView.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A recreated dialog keeps the location picked here instead of rereading the stored
            // one.
            location = savedInstanceState.getParcelable("DYNAMIC_LOCATION");
            query = savedInstanceState.getString("GENERIC_FLAG");
        } else {
            location = ModelHelper.getDynamicLocation(getActivity());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureDialog(dialog, true, true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_search, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Adapters are detached before the references are dropped, and the null resultsList is
        // what handleResponse checks to ignore late replies.
        resultsList.setAdapter(null);
        locationList.setAdapter(null);
        resultsList = null;
        locationList = null;
        searchView = null;
        locationView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            configureDialog(dialog, true, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match those read in onCreate; query is saved even when null.
        outState.putParcelable("DYNAMIC_LOCATION", location);
        outState.putString("GENERIC_FLAG", query);
        super.onSaveInstanceState(outState);
    }
}
