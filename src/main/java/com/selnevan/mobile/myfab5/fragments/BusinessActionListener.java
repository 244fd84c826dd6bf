/*
 * Routes the selection adapter's callbacks from SelectionsFragment. A ranking opens
 * RankingActivity directly, while selections and users go to the hosting BusinessActivity, which
 * the casts require the fragment to live in.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.SelectionListener;

class BusinessActionListener implements SelectionListener {
    final SelectionsFragment fragment;
    BusinessActionListener(SelectionsFragment selectionsFragment) {
        fragment = selectionsFragment;
    }
    @Override
    public void openRanking(Category category, Location location, User user) {
        Intent intent = new Intent(fragment.getActivity(), RankingActivity.class);
        intent.putExtra("CATEGORY", category.getId());
        intent.putExtra("DYNAMIC_LOCATION", location);
        intent.putExtra("USER", user);
        fragment.startActivity(intent);
    }

    @Override
    public void openSelection(Selection selection) {
        ((BusinessActivity)fragment.getActivity()).openSelection(selection);
    }

    @Override
    public void openUser(User user) {
        ((BusinessActivity)fragment.getActivity()).openUser(user);
    }

}
