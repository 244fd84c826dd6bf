/*
 * Handles clicks on a business row in the search results. Only onBusinessClicked acts: it casts
 * the stored item to Business and passes it to the adapter's SearchResultsCallback, while the user
 * and ranking hooks do nothing.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.business.Business;

class BusinessClickListener implements SearchResultListener {

    final SearchResultsAdapter adapter;
    final Parcelable business;

    BusinessClickListener(SearchResultsAdapter adapter, Parcelable business) {
        this.adapter = adapter;
        this.business = business;
    }

    @Override
    public void onUserClicked() {
        // Not a user.
    }

    @Override
    public void onRankingClicked() {
        // Not a Ranking.
    }

    @Override
    public void onBusinessClicked() {
        adapter.getCallback().selectBusiness((Business) business);
    }
}
