/*
 * Shows a location picker dialog in which a label toggles a search field and a result list. Typed
 * text triggers a search, and results arriving through the Rx observer are loaded into the list
 * adapter and filtered by the last query. A pick is forwarded to SplashActivity, and dismissing or
 * cancelling tells a SplashActivity host to show its content again. The helper listener classes
 * reach into locationList and query directly.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.adapters.LocationAdapter;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.SplashActivity;
import com.selnevan.mobile.myfab5.base.ActivityFragment;

import java.util.List;

@SuppressLint("CommitPrefEdits")
public class LocationSearchDialog extends ActivityFragment {
    public static final String TAG = LocationSearchDialog.class.getSimpleName();

    CustomRecyclerView locationList;

    private TextView currentLocation;
    private SearchView searchView;
    private LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    /**
     * Starts false to match the collapsed arrow-up icon set in setupViews; toggleLocationList
     * flips it after each change.
     */
    private boolean isExpanded = false;
    /**
     * Last non-empty search text, set by LocationQueryListener. It is null until the user types
     * and is kept when the text is emptied.
     */
    String query;

    public LocationSearchDialog() {
    }

    /**
     * Sets up the UI components of the fragment
     *
     * @param v view
     */
    private void setupViews(View v) {
        //Tint the home toolbar
        if (getActivity() instanceof HomeActivity) {
            Toolbar actionbar = ((HomeActivity) getActivity()).getToolbar();
            actionbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary));
        }
        Toolbar drop = (Toolbar) v.findViewById(R.id.location_dropdown);
        LocationAdapter adapter = new LocationAdapter(getActivity());
        currentLocation = (TextView) drop.findViewById(R.id.current_location);
        searchView = (SearchView) drop.findViewById(R.id.location_search_view);
        locationList = (CustomRecyclerView) drop.findViewById(R.id.locations);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        locationList.setLayoutManager(layoutManager);

        //Display defaults
        currentLocation.setText(R.string.tap_to_search);
        currentLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_location_grey600_24dp,0,R.drawable.ic_arrow_drop_up_grey600_24dp,0);

        // Filter the locations as the query text changes
        searchView.setOnQueryTextListener(new LocationQueryListener(this));
        adapter.setListener(new LocationPickCallbackAdapter(this));
        locationList.setAdapter(adapter);
        currentLocation.setOnClickListener(new ExpandClickListener(this));
    }

    /**
     * Creates a new instance
     *
     * @param tag fragment tag
     * @return instance
     */
    public static LocationSearchDialog newInstance(int tag) {
        // The tag is stored under FRAGMENT_TAG, but nothing in this class reads it back.
        LocationSearchDialog fragment = new LocationSearchDialog();
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG", tag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Observes the rxjava event and fires the appropriate handler
     *
     * @param model model
     */
    @Override
    public void handleResponse(Identifiable model) {
        // Only event id 23 is acted on; it reloads the list from the presenter. Every other id is
        // ignored.
        switch (model.getID()) {
            case 23:
                showLocations(presenter.getLocationResponse().getLocations());
                break;
            default:
                break;
        }
    }

    /**
     * Display the location list, filtered by the current query
     *
     * @param locations array
     */
    public void showLocations(List<Location> locations) {
        // locationList is null once onDestroyView has run, so late results are dropped. Otherwise
        // the new list is set first and then filtered by the stored query, which is null if
        // nothing was typed.
        if (locationList != null) {
            ((LocationAdapter) locationList.getAdapter()).setLocations(locations);
            ((LocationAdapter) locationList.getAdapter()).getFilter().filter(query);
        }
    }

    /**
     * Handler for the dismiss event
     */
    @Override
    public void dismiss() {
        // Runs the normal dismiss first, then tells a SplashActivity host to show its content, the
        // same step onCancel performs.
        super.dismiss();
        if (getActivity() instanceof SplashActivity) {
            ((SplashActivity) getActivity()).showContent();
        }
    }

    /**
     * Hide or show the list of locations
     */
    public void toggleLocationList() {
        // Collapsing hides the search field and list with GONE and shows the up arrow. Expanding
        // shows both, focuses the search field and shows the down arrow. Must only run while the
        // view exists, since onDestroyView nulls these fields.
        if (isExpanded) {
            searchView.setVisibility(View.GONE);
            locationList.setVisibility(View.GONE);
            currentLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_location_grey600_24dp, 0, R.drawable.ic_arrow_drop_up_grey600_24dp, 0);
        } else {
            searchView.setVisibility(View.VISIBLE);
            locationList.setVisibility(View.VISIBLE);
            searchView.requestFocus();
            currentLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_location_grey600_24dp, 0, R.drawable.ic_arrow_drop_down_grey600_24dp, 0);
        }
        isExpanded = !isExpanded;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Handles canceling the dialog
     *
     * @param dialog The dialog
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() instanceof SplashActivity) {
            ((SplashActivity) getActivity()).showContent();
        }
    }


    @Override
    public void onCompleted() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d =  super.onCreateDialog(savedInstanceState);
        // configureDialog comes from ActivityFragment; here its last flag is true, while onResume
        // repeats the call with false.
        configureDialog(d, true, true);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location_search_dialog, container, false);
        setupViews(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter and drops the view references once the view is gone; showLocations
        // checks locationList for null because of this.
        locationList.setAdapter(null);
        locationList = null;
        currentLocation = null;
        searchView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Stream errors are ignored, and the list stays as it was.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {
        // Assumes every emitted item implements Identifiable; anything else fails this cast.
        handleResponse((Identifiable) o);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, so the window is
        // reconfigured only when one exists.
        if (dialog != null) {
            configureDialog(dialog, true, false);
        }
    }
}
