/*
 * Opens the details of the first business in the list when the view is clicked. The list must hold
 * at least one Business, or get(0) throws.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.business.Business;

import java.util.List;

class PrimaryBusinessClickListener implements View.OnClickListener {

    final BusinessFragment fragment;
    final List businesses;

    PrimaryBusinessClickListener(BusinessFragment fragment, List businesses) {
        this.fragment = fragment;
        this.businesses = businesses;
    }

    @Override
    public void onClick(View view) {

        fragment.showDetails((Business)businesses.get(0));
    }
}
