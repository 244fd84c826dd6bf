/*
 * Shows the details of the first business in its list when the view is clicked. It needs a
 * non-empty list, since get(0) throws otherwise.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.business.Business;

import java.util.List;

class SecondaryBusinessClickListener implements View.OnClickListener {

    final BusinessFragment fragment;
    final List businesses;

    SecondaryBusinessClickListener(BusinessFragment fragment, List businesses) {
        this.fragment = fragment;
        this.businesses = businesses;
    }

    @Override
    public void onClick(View view) {
        fragment.showDetails((Business)businesses.get(0));
    }
}
