/*
 * Delivers a category tapped in the search list to the first matching receiver: a RankingActivity
 * host, then an AddPhotoDialog parent, then a FavoriteCategoriesDialogFragment parent.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.CategoryListener;

class CategorySearchSelectionListener implements CategoryListener {

    private final CategorySearchDialogFragment fragment;

    CategorySearchSelectionListener(CategorySearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategorySelected(Category category) {
        // The checks run in a fixed order, so a RankingActivity host wins over either parent type.
        // When nothing matches, the tap is silently dropped.
        if (fragment.getActivity() instanceof RankingActivity) {
            ((RankingActivity) fragment.getActivity()).onCategorySelected(category);
        } else if (fragment.getParentFragment() instanceof AddPhotoDialog) {
            ((AddPhotoDialog) fragment.getParentFragment()).onCategorySelected(category);
        } else if (fragment.getParentFragment() instanceof FavoriteCategoriesDialogFragment) {
            ((FavoriteCategoriesDialogFragment) fragment.getParentFragment()).onCategorySelected(category);
        }
    }
}
