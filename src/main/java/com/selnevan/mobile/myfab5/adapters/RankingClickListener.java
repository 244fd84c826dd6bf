/*
 * Handles clicks on a ranking row in the search results. Only onRankingClicked acts: it casts the
 * stored item to Ranking and passes it to the adapter's SearchResultsCallback, while the user and
 * business hooks are empty.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.Ranking;

class RankingClickListener implements SearchResultListener {

    final SearchResultsAdapter adapter;
    final Parcelable ranking;

    RankingClickListener(SearchResultsAdapter adapter, Parcelable ranking) {
        this.adapter = adapter;
        this.ranking = ranking;
    }

    @Override
    public void onUserClicked() {
        // Not a user.
    }

    @Override
    public void onRankingClicked() {
        adapter.getCallback().selectRanking((Ranking) ranking);
    }

    @Override
    public void onBusinessClicked() {
        // Not a business.
    }
}
