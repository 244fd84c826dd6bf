/*
 * Opens the details of one fixed business in the owning BusinessFragment when the view is clicked,
 * by calling showDetails with it.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.business.Business;

class BusinessClickListener implements View.OnClickListener {

    final BusinessFragment fragment;
    final Business business;

    BusinessClickListener(BusinessFragment fragment, Business business) {
        this.fragment = fragment;
        this.business = business;
    }

    @Override
    public void onClick(View view) {
        fragment.showDetails(business);
    }
}
