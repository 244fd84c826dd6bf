/*
 * Passes a business picked in a list to the host's onItemPicked, but only when the fragment
 * holding this listener is attached to a RankingActivity; with any other host, or when getActivity
 * returns null, the pick is ignored.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.BusinessListener;

class BusinessSelectListener implements BusinessListener {

    final RankingHomeFragment rankingHomeFragment;

    BusinessSelectListener(RankingHomeFragment rankingHomeFragment) {
        this.rankingHomeFragment = rankingHomeFragment;
    }

    @Override
    public void onBusinessSelected(Business business) {
        if (rankingHomeFragment.getActivity() instanceof RankingActivity) {
            ((RankingActivity) rankingHomeFragment.getActivity()).onItemPicked(business);
        }
    }
}
