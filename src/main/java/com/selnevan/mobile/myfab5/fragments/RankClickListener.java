/*
 * Opens the category view for one rank by handing it to the hosting BusinessActivity's
 * showCategory. The fragment must be attached to a BusinessActivity for the cast to succeed.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.Rank;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

class RankClickListener implements View.OnClickListener {

    final BusinessFragment fragment;
    final Rank rank;

    RankClickListener(BusinessFragment fragment, Rank rank) {
        this.fragment = fragment;
        this.rank = rank;
    }

    @Override
    public void onClick(View view) {

        BusinessActivity activity = (BusinessActivity)fragment.getActivity();
        activity.showCategory(rank);
    }

}
