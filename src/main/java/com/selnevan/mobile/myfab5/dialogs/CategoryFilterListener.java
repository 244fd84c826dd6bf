/*
 * Passes a category picked in CategoryFilterDialog's list to the parent FeaturedFragment's
 * setCategory and then dismisses the dialog. The cast requires the dialog to be a child of a
 * FeaturedFragment.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.myfab5.adapters.CategoryListener2;
import com.selnevan.mobile.myfab5.fragments.FeaturedFragment;

class CategoryFilterListener implements CategoryListener2{

    final CategoryFilterDialog filterDialog;

    CategoryFilterListener(CategoryFilterDialog dialog){
        this.filterDialog = dialog;
    }

    @Override
    public void onCategorySelected(Category category) {
        ((FeaturedFragment) filterDialog.getParentFragment()).setCategory(category);
        this.filterDialog.dismiss();
    }
}
