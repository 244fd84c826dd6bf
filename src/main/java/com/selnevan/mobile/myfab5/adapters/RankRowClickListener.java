/*
 * Forwards clicks on one rank row to the adapter's RankListener, passing the Rank or its category
 * name, and logs each click to analytics.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.Rank;

class RankRowClickListener implements RankRowActions {

    final RankAdapter adapter;
    final Rank rank;

    RankRowClickListener(RankAdapter adapter, Rank rank) {
        this.adapter = adapter;
        this.rank = rank;
    }

    @Override
    public void onRankClicked() {
        adapter.getListener().onRankSelected(rank);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onRankClicked()");
    }

    @Override
    public void onCategoryClicked() {
        // Passes the name rather than the Category, matching RankListener's String parameter.
        adapter.getListener().onCategorySelected(rank.getCategory().getName());
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onCategoryClicked()");
    }
}
