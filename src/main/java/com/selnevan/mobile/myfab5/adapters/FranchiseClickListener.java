/*
 * Click handler for the see-more row under a franchise's locations: on click it passes the whole
 * Franchise, as a Business, to the adapter's SearchListener.onBusinessSelected.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.business.Franchise;

class FranchiseClickListener implements View.OnClickListener {

    final SearchResultsAdapter2 adapter;
    final Franchise franchise;

    FranchiseClickListener(SearchResultsAdapter2 adapter, Franchise franchise) {

        this.adapter = adapter;
        this.franchise = franchise;
    }

    @Override
    public void onClick(View view) {

        adapter.getListener().onBusinessSelected(franchise);
    }
}
