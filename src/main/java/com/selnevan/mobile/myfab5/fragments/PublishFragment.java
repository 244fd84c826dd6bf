/*
 * Shows the user's ranking selections for either a category or a business as a horizontal list
 * under a heading. Its state (the selections, the category or business, and the current location)
 * comes from the arguments on first creation and from saved state afterwards, under the same four
 * keys that onSaveInstanceState writes. onCreate runs before onCreateView, so setupViews always
 * sees that state. onActivityCreated then hides the floating button, titles the toolbar and calls
 * notifyActivity, and responses reach onObservationReceived through onNext.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.RankingPublishAdapter;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;

import java.util.ArrayList;

public class PublishFragment extends HiddenCategoriesFragment {

    public static final String TAG = PublishFragment.class.getSimpleName();
    private Category category;
    private Business business;
    private ArrayList<Selection> selections = new ArrayList<>();
    private Location currentLocation;

    /**
     * Category takes priority: when it is non-null the business is not read; otherwise business
     * must be non-null. currentLocation is read in the category branch and whenever a street is
     * present, so it must be set in those cases.
     */
    private void setupViews(View v) {
        TextView myRank = (TextView) v.findViewById(R.id.my_rank);
        TextView subText = (TextView) v.findViewById(R.id.sub_text);
        TextView location = (TextView) v.findViewById(R.id.location);

        if (category != null) {
            // One or no selection picks the singular heading, two or more the plural; for example
            // a size of 3 gives my_rankings_for.
            myRank.setText(selections.size() <= 1 ? R.string.my_ranking_for : R.string.my_rankings_for);
            // The subtext reads as the category name, the "in" string, then the location
            // description, separated by spaces.
            subText.setText(category.getName() + " " + getString(R.string.in) + " " + currentLocation.getDesc());
            location.setVisibility(View.GONE);
        } else {
            myRank.setText(selections.size() <= 1 ? R.string.my_ranking_for : R.string.my_rankings_for);
            subText.setText(business.getName());

            // The address line appears only when the business has a geo with a street, as "street,
            // location description"; otherwise it is hidden.
            if (business.getGeo() != null && business.getGeo().getStreet() != null) {
                String address = business.getGeo().getStreet() + ", " + currentLocation.getDesc();
                location.setText(address);
                location.setVisibility(View.VISIBLE);
            } else {
                location.setVisibility(View.GONE);
            }
        }

        CustomRecyclerView recyclerView = (CustomRecyclerView) v.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager.scrollToPosition(0);
        // The adapter is built on the selections list and reports check changes to a
        // PublishSelectionListener tied to this fragment.
        RankingPublishAdapter adapter = new RankingPublishAdapter(selections);
        adapter.setRankingListener(new PublishSelectionListener(this));
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onObservationReceived(Identifiable item) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The host must be castable to both BaseActivity and RankingActivity, as the next steps
        // hide its floating button and retitle its toolbar.
        super.onActivityCreated(savedInstanceState);

        ((BaseActivity) getActivity()).getFab().hide();
        ((RankingActivity) getActivity()).getToolbar().setTitle(R.string.rank);

        notifyActivity();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Saved state wins over arguments; on first creation the arguments bundle must exist,
        // since it is read without a null check.
        if (savedInstanceState != null) {
            selections = savedInstanceState.getParcelableArrayList("SELECTIONS");
            category = savedInstanceState.getParcelable("CATEGORY");
            business = savedInstanceState.getParcelable("BUSINESS");
            currentLocation = savedInstanceState.getParcelable("CURRENT_LOCATION");
        } else {
            Bundle args = getArguments();
            this.selections = args.getParcelableArrayList("SELECTIONS");
            this.category = args.getParcelable("CATEGORY");
            this.business = args.getParcelable("BUSINESS");
            this.currentLocation = args.getParcelable("CURRENT_LOCATION");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_ranking_publish, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_publish, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {
        // Every emitted item is assumed to be Identifiable; any other type makes this cast throw
        // ClassCastException.
        onObservationReceived((Identifiable) o);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn;
        switch (item.getItemId()) {
            // Returning true marks the done item as handled so it isn't passed to super.
            case R.id.done:
                toReturn = true;
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys match those read in onCreate; renaming one on either side loses that value
        // after re-creation.
        outState.putParcelable("CATEGORY", category);
        outState.putParcelable("BUSINESS", business);
        outState.putParcelable("CURRENT_LOCATION", currentLocation);
        outState.putParcelableArrayList("SELECTIONS", selections);
        super.onSaveInstanceState(outState);
    }
}
