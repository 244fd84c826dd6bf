/*
 * Passes a category picked in the suggested-categories list to the host's onItemPicked, only when
 * the owning fragment is attached to a RankingActivity; with any other host or a null activity the
 * pick is dropped.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.CategoryListener;

class CategorySelectListener implements CategoryListener {

    final RankingHomeFragment rankingHomeFragment;

    CategorySelectListener(RankingHomeFragment rankingHomeFragment) {
        this.rankingHomeFragment = rankingHomeFragment;
    }

    @Override
    public void onCategorySelected(Category category) {
        if (rankingHomeFragment.getActivity() instanceof RankingActivity) {
            ((RankingActivity) rankingHomeFragment.getActivity()).onItemPicked(category);
        }
    }
}
