/*
 * Relays RankingAdapter2 events from RankingFragment's primary list: a header tap calls
 * setPrimaryVisible with false, and a chosen ranking is opened by the host activity.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.RankingListener2;
import com.selnevan.mobile.myfab5.base.BaseActivity;

class RankingCategoryListener implements RankingListener2 {

    final RankingFragment rankingFragment;

    RankingCategoryListener (final RankingFragment rankingFragment) {
        this.rankingFragment = rankingFragment;
    }

    @Override
    public void onHeaderClick () {
        this.rankingFragment.setPrimaryVisible(false);
    }

    /**
     * The cast assumes the host extends BaseActivity; any other host throws ClassCastException.
     */
    @Override
    public void onRankingSelected(final Category category,
                                  final Location location,
                                  final User user) {
        ((BaseActivity)this.rankingFragment.getActivity()).openRanking(category, location, user);
    }

}
