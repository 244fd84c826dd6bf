/*
 * Starts a search for the rank's category name in the hosting BusinessActivity when the view is
 * tapped. The rank's category must be non-null, and the host must be a BusinessActivity.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.Rank;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

class CategoryClickListener implements View.OnClickListener {

    final BusinessFragment fragment;
    final Rank rank;

    CategoryClickListener(BusinessFragment fragment, Rank rank) {
        this.fragment = fragment;
        this.rank = rank;
    }

    @Override
    public void onClick(View view) {

        BusinessActivity activity = (BusinessActivity)fragment.getActivity();
        activity.openSearch(rank.getCategory().getName());
    }
}
