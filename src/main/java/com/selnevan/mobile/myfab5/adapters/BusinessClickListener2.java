/*
 * Click handler for one franchise location row built by
 * SearchResultsAdapter2.addBusinessLocations: it keeps that location's Business and, on click,
 * passes it to the adapter's SearchListener.onBusinessSelected.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.business.Business;

class BusinessClickListener2 implements View.OnClickListener {

    final SearchResultsAdapter2 adapter;
    final Business business;

    BusinessClickListener2(SearchResultsAdapter2 adapter, Business business) {

        this.adapter = adapter;
        this.business = business;
    }

    @Override
    public void onClick(View view) {

        adapter.getListener().onBusinessSelected(business);
    }
}
