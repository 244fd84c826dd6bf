/*
 * Handles a choice from a category options dialog by changing the search fragment's category
 * filters, then logs an analytics event.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.Category;

class CategoryClickListener2 implements DialogInterface.OnClickListener {
    /**
     * searchFragment is read through this fragment on every click, so it must be set by the time
     * the dialog is answered.
     */
    final CategoryFragment fragment;
    final Category category;


    CategoryClickListener2(CategoryFragment fragment, Category category) {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 adds the category to the skip list. Index 1 marks it hidden and confirms with a
        // toast. Both then reapply the stored hidden categories.
        switch (which) {
            case 0:
                fragment.searchFragment.addSkipCategory(category);
                fragment.searchFragment.setHiddenCategories(fragment.searchFragment.getHiddenCategories());
                break;

            case 1:
                fragment. searchFragment.setCategoryHidden(category, true);
                fragment. searchFragment.setHiddenCategories( fragment.searchFragment.getHiddenCategories());
                Toast.makeText( fragment.searchFragment.getActivity(),
                         fragment.searchFragment.getString(R.string.preference_saved),
                        Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
        // Logging runs for every index, including ones other than 0 and 1. It names the search
        // fragment's activity class, so that fragment must still be attached.
        AnalyticsLogger.logEvent( fragment.searchFragment.getActivity().getClass().getSimpleName(),
                "onCategoryHidden()");
    }
}
