/*
 * Relays LocationRankingAdapter events from RankingFragment's secondary list: a sort request calls
 * setPrimaryVisible with true, and a chosen location opens a ranking tab in the host activity.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;
import com.selnevan.mobile.myfab5.adapters.RankingsCallback;

class RankingLocationListener implements RankingsCallback {

    final RankingFragment rankingFragment;

    RankingLocationListener (final RankingFragment rankingFragment) {
        this.rankingFragment = rankingFragment;
    }

    @Override
    public void onSortRequested() {
        this.rankingFragment.setPrimaryVisible(true);
    }

    @Override
    public void onLocationSelected(final Location location) {
        // The new tab keeps the fragment's signedInUser and user and uses the picked location.
        // Hosts other than HomeActivity and UserActivity ignore the choice.
        if (this.rankingFragment.getActivity() instanceof HomeActivity) {
            ((HomeActivity)this.rankingFragment.getActivity()).showRankingTab(this.rankingFragment.signedInUser, location, this.rankingFragment.user);
        } else if (this.rankingFragment.getActivity() instanceof UserActivity) {
            ((UserActivity)this.rankingFragment.getActivity()).showRankingTab(this.rankingFragment.signedInUser, location, this.rankingFragment.user);
        }
    }
}
