/*
 * Forwards one card's user and follow taps to the adapter's RankingListener, passing that card's
 * user. Each tap is logged to AnalyticsLogger under the context's simple class name.
 * RankingAdapter creates one on each bind.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.FoodieResult;

class RankingUserHandler implements RankingRowListener {

    final FoodieResult result;
    final RankingAdapter adapter;

    RankingUserHandler(RankingAdapter adapter, FoodieResult result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public void onUserClicked() {
        adapter.getRankingListener().onUserClicked(result.getUser());
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onUserClicked()");
    }

    @Override public void onFollowClicked() {
        adapter.getRankingListener().onFollowUser(result.getUser());
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onFollowUser()");
    }
}
