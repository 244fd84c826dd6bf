/*
 * Shows a user's rankings in a vertical list, plus a second list of location rankings when
 * loadSecondary is set. loadSecondary decides which layout onCreateView inflates and whether
 * initViews wires the secondary recycler, its adapter and RankingLocationListener; refreshViews
 * checks the same flag. Taps in the primary list go to RankingCategoryListener. Pages for the
 * secondary list arrive through onPageLoaded.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.LocationRankingAdapter;
import com.selnevan.mobile.myfab5.adapters.RankingAdapter2;

import java.util.ArrayList;

public class RankingFragment extends BaseUserListFragment {

    public static final String TAG = RankingFragment.class.getSimpleName();

    public RankingFragment () {

    }

    /**
     * Same as newInstance, but also stores the location under GENERIC_FLAG_3; newInstance leaves
     * that key out.
     */
    public static RankingFragment newInstanceWithLocation(final String tag,
                                                          final boolean signedInUser,
                                                          final boolean loadSecondary,
                                                          final Location location,
                                                          final User user) {

        final RankingFragment fragment = new RankingFragment();

        final Bundle arguments = new Bundle();

        arguments.putString("FRAGMENT_TAG", tag);
        arguments.putBoolean("SIGNED_IN_USER", signedInUser);
        arguments.putBoolean("GENERIC_FLAG", loadSecondary);
        arguments.putParcelable("GENERIC_FLAG_3", location);
        arguments.putParcelable("USER", user);

        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * GENERIC_FLAG carries loadSecondary and is read back in initViews as the display mode for
     * both adapters.
     */
    public static RankingFragment newInstance(final String tag,
                                              final boolean signedInUser,
                                              final boolean loadSecondary,
                                              final User user) {

        final RankingFragment fragment = new RankingFragment();

        final Bundle arguments = new Bundle();

        arguments.putString("FRAGMENT_TAG", tag);
        arguments.putBoolean("SIGNED_IN_USER", signedInUser);
        arguments.putBoolean("GENERIC_FLAG", loadSecondary);
        arguments.putParcelable("USER", user);

        fragment.setArguments(arguments);

        return fragment;
    }

    private void initViews (final View view) {
        final boolean secondaryDisplay = this.getArguments().getBoolean("GENERIC_FLAG");

        this.emptyView = (TextView) view.findViewById (R.id.text);

        this.primaryLayoutManager = new LinearLayoutManager(this.getActivity());

        this.primaryLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.primaryLayoutManager.scrollToPosition(LinearLayoutManager.HORIZONTAL);

        // Created in every case but attached to a recycler only when loadSecondary is set.
        this.secondaryLayoutManager = new LinearLayoutManager(this.getActivity());

        this.primaryRecycler = (CustomRecyclerView) view.findViewById(R.id.recycler_view);

        final RankingAdapter2 adapter = new RankingAdapter2(
                secondaryDisplay,
                this.primaryItems
        );

        adapter.setListener(new RankingCategoryListener (this));

        this.primaryRecycler.setAdapter(adapter);
        this.primaryRecycler.setLayoutManager(this.primaryLayoutManager);

        // Without loadSecondary the single layout is used and secondaryRecycler is not assigned
        // here, so code using it must check loadSecondary first, as refreshViews does.
        if (this.loadSecondary) {
            this.secondaryRecycler = (CustomRecyclerView) view.findViewById(R.id.secondary_recycler_view);

            final LocationRankingAdapter adapter2 = new LocationRankingAdapter(
                secondaryDisplay,
                this.secondaryItems
            );

            adapter2.setCallback(new RankingLocationListener(this));

            this.secondaryRecycler.setAdapter(adapter2);
            this.secondaryRecycler.setLayoutManager(this.secondaryLayoutManager);
        }
    }


    @Override
    public void onPageLoaded (final ArrayList<? extends Parcelable> page) {
        super.onPageLoaded(page);

        // An offset of -10 restarts the secondary list at 0.
        if (this.secondaryPageStats.getApiOffset() == -10) {
            this.secondaryItems.clear();

            this.secondaryScrollListener.reset();
            this.secondaryPageStats.setApiOffset(0);
        }

        this.secondaryItems.addAll(page);

        // Records the total held, so 10 items plus a page of 10 gives 20.
        this.secondaryPageStats.setDataReceived(this.secondaryItems.size());

        ((BaseRecyclerAdapter)this.secondaryRecycler.getAdapter()).hideLoading();

        this.dataLoaded = true;
    }

    @Override
    public void setPrimaryVisible (boolean secondaryVisible) {
        super.setPrimaryVisible(secondaryVisible);
    }

    @Override
    protected void refreshViews () {
        ((BaseRecyclerAdapter)this.primaryRecycler.getAdapter()).hideLoading();

        if (this.loadSecondary) {
            ((BaseRecyclerAdapter)this.secondaryRecycler.getAdapter()).hideLoading();
        }

        this.dataLoaded = true;

        if (this.primaryItems.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText(this.signedInUser ? R.string.no_ranking_user : R.string.no_ranking_other);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view;

        // The dual layout holds both recyclers; the other layout serves the ranking list alone,
        // and initViews then looks up only the primary recycler.
        if (this.loadSecondary) {
            view = inflater.inflate(R.layout.wrapped_recyclerview_dual, container, false);
        } else {
            view = inflater.inflate(R.layout.wrapped_recyclerview_base_top_margin, container, false);
        }

        this.initViews (view);

        return view;
    }

}
