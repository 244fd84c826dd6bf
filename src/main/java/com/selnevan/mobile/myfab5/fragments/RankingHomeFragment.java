/*
 * Shows nearby businesses and suggested categories around a location passed to newInstance, each
 * in its own list whose picks go to RankingActivity through BusinessSelectListener and
 * CategorySelectListener. onActivityCreated either reuses lists from saved state or the arguments,
 * or starts a nearby search whose response fills both adapters via showResults. showResults also
 * copies the lists into the arguments, so a later onActivityCreated without saved state shows them
 * again without a new search. When the location isn't the stored current location, the
 * nearby-places card is hidden and the categories card takes its place.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.adapters.BusinessAdapter;
import com.selnevan.mobile.myfab5.adapters.CategoryAdapter;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.List;

public class RankingHomeFragment extends HiddenCategoriesFragment {

    public static final String TAG = RankingHomeFragment.class.getSimpleName();
    private CustomRecyclerView nearbyPlacesList;
    private CustomRecyclerView suggestedCategoriesList;
    private ArrayList<Business> businesses = new ArrayList<>();
    private ArrayList<Category> categories = new ArrayList<>();

    /**
     * The location must be non-null, since setupViews and the search fallback call methods on it
     * directly.
     */
    public static RankingHomeFragment newInstance(String tag, Location dynamicLocation) {

        RankingHomeFragment fragment = new RankingHomeFragment();
        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", tag);
        args.putParcelable("DYNAMIC_LOCATION", dynamicLocation);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupViews(View v) {
        // The stored current location is read as JSON from the "PREFS" preferences, falling back
        // to the JSON of the default location when none is saved.
        SharedPreferences prefs = getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        Location currentLocation = ModelHelper.parseJson(prefs.getString("CURRENT_LOCATION", ModelHelper.toJson(ModelHelper.defaultLocation())), Location.class);
        Location dynamicLocation = getArguments().getParcelable("DYNAMIC_LOCATION");

        assert dynamicLocation != null;
        // True only when the stored location equals this fragment's location; for example a
        // location picked elsewhere gives false and triggers the layout change below.
        boolean useSuggestedPosition = currentLocation.equals(dynamicLocation);

        TextView nearbyPlaceText = (TextView) v.findViewById(R.id.nearby_places_text);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        BusinessAdapter mAdapter = new BusinessAdapter(getActivity(), dynamicLocation);
        // The heading reads as the nearby_places string, "in", then the location description; the
        // categories heading below follows the same pattern.
        nearbyPlaceText.setText(getResources().getString(R.string.nearby_places) + " " + getResources().getString(R.string.in) + " " + dynamicLocation.getDesc());
        nearbyPlacesList = (CustomRecyclerView) v.findViewById(R.id.nearby_places);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.scrollToPosition(0);
        nearbyPlacesList.setLayoutManager(mLayoutManager);
        mAdapter.setListener(new BusinessSelectListener(this));
        nearbyPlacesList.setAdapter(mAdapter);

        TextView suggestedCategoryText = (TextView) v.findViewById(R.id.suggested_categories_text);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        CategoryAdapter mAdapter2 = new CategoryAdapter(getActivity());
        suggestedCategoryText.setText(getResources().getString(R.string.suggested_categories) + " " + getResources().getString(R.string.in) + " " + dynamicLocation.getDesc());
        suggestedCategoriesList = (CustomRecyclerView) v.findViewById(R.id.suggested_categories);
        mLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager2.scrollToPosition(0);
        suggestedCategoriesList.setLayoutManager(mLayoutManager2);
        mAdapter2.setListener(new CategorySelectListener(this));
        suggestedCategoriesList.setAdapter(mAdapter2);

        // For a location other than the stored current one, only the categories card remains: the
        // nearby card and separator are hidden, the card itself gets weight 98, and its heading
        // and list get 5 and 95, a 1:19 ratio between them.
        if (!useSuggestedPosition) {
            CardView nearbyPlacesCardview = (CardView) v.findViewById(R.id.nearby_places_cardview);
            CardView categoriesCardView = (CardView) v.findViewById(R.id.suggested_categories_cardview);
            View seperator = v.findViewById(R.id.seperator);
            nearbyPlacesCardview.setVisibility(View.GONE);
            seperator.setVisibility(View.GONE);
            LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) categoriesCardView.getLayoutParams();
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) suggestedCategoryText.getLayoutParams();
            LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) suggestedCategoriesList.getLayoutParams();
            cardParams.weight = 98;
            textParams.weight = 5;
            listParams.weight = 95;
        }


    }

    @Override
    public void onObservationReceived(Identifiable item) {
        int id = item.getID();
        switch (id) {
            // Response 20 carries both businesses and categories, which are read from presenter
            // rather than from the item itself.
            case 20:
                showResults(presenter.getSearchResponse().getBusinesses(), presenter.getSearchResponse().getCategories());
                break;
        }
    }

    /**
     * Both lists must really be ArrayLists, since they are cast before being stored and put into
     * the arguments.
     */
    public void showResults(List<Business> businesses, List<Category> categories) {
        this.businesses = (ArrayList<Business>) businesses;
        this.categories = (ArrayList<Category>) categories;

        // Keeping the lists in the arguments lets onActivityCreated restore them when the view is
        // rebuilt without saved state, instead of searching again.
        Bundle args = getArguments();
        args.putParcelableArrayList("BUSINESS", this.businesses);
        args.putParcelableArrayList("CATEGORY", this.categories);

        // Both adapters come from setupViews, so this must run after onCreateView; each gets the
        // new items and then a filter pass with an empty constraint.
        BusinessAdapter mAdapter = (BusinessAdapter) nearbyPlacesList.getAdapter();
        mAdapter.addBusinesses(businesses);
        mAdapter.getFilter().filter("");

        CategoryAdapter mAdapter2 = (CategoryAdapter) suggestedCategoriesList.getAdapter();
        mAdapter2.addCategories(categories);
        mAdapter2.getFilter().filter("");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sources are tried in this order: saved state (lists restored in onCreate), lists kept in
        // the arguments, a search around the user's location when this fragment is for the stored
        // current location, then a search around the dynamic location. notifyActivity runs in every case.
        if (savedInstanceState != null) {
            this.showResults(businesses, categories);
        } else if (getArguments().containsKey("BUSINESS")) {
            // These argument lists were put there by an earlier showResults call on this same
            // fragment instance.
            this.businesses = getArguments().getParcelableArrayList("BUSINESS");
            this.categories = getArguments().getParcelableArrayList("CATEGORY");
            this.showResults(businesses, categories);
        } else if (UserApi.getCurrentLocation() != null && isForCurrentLocation()) {
            searchNearby(" ", UserApi.getCurrentLocation().getLatitude(), UserApi.getCurrentLocation().getLongitude());
        } else {
            Location dynamicLocation = getArguments().getParcelable("DYNAMIC_LOCATION");
            assert dynamicLocation != null;
            searchNearby(" ", dynamicLocation.getLatitude(), dynamicLocation.getLongitude());
        }

        notifyActivity();
    }

    /**
     * True only when ModelHelper's current location equals the DYNAMIC_LOCATION argument by
     * equals.
     */
    private boolean isForCurrentLocation() {
        return ModelHelper.getCurrentLocation(getActivity()).equals(getArguments().getParcelable("DYNAMIC_LOCATION"));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh creation the lists keep their empty initial values until the arguments or a
        // search fill them.
        if (savedInstanceState != null) {
            businesses = savedInstanceState.getParcelableArrayList("BUSINESS");
            categories = savedInstanceState.getParcelableArrayList("CATEGORY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_home, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {
        // Every item emitted must be Identifiable, or the cast throws; only items whose ID is 20
        // are then acted on.
        onObservationReceived((Identifiable) o);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These are the same keys that showResults uses in the arguments and that onCreate reads
        // back from saved state.
        outState.putParcelableArrayList("BUSINESS", businesses);
        outState.putParcelableArrayList("CATEGORY", categories);
        super.onSaveInstanceState(outState);
    }
}
