/*
 * Handler for one ranking row. RankingViewHolder2 calls onCancel when the row is tapped. That
 * sends the ranking's category, location and user to the host's onRankingSelected, then logs an
 * analytics event named after the context's class. onConfirm does nothing.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.Ranking;

class RankingItemClickListener implements ConfirmationListener {

    final RankingAdapter2 adapter;
    final Ranking ranking;

    RankingItemClickListener(RankingAdapter2 adapter, Ranking ranking) {
        this.adapter = adapter;
        this.ranking = ranking;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        adapter.getListener().onRankingSelected(ranking.getCategory(), ranking.getLocation(), ranking.getUser());
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onRankingClicked()");
    }
}
