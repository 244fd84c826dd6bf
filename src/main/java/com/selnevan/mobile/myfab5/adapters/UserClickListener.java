/*
 * Handles clicks on a user row in the search results. Only onUserClicked acts: it casts the stored
 * item to User and passes it to the adapter's SearchResultsCallback, while the other two hooks do
 * nothing.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

class UserClickListener implements SearchResultListener {

    final SearchResultsAdapter adapter;
    final Parcelable user;

    UserClickListener(SearchResultsAdapter adapter, Parcelable user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onUserClicked() {
        adapter.getCallback().selectUser((User) user);
    }

    @Override
    public void onRankingClicked() {
        // Not a Ranking.
    }

    @Override
    public void onBusinessClicked() {
        // Not a business.
    }
}
