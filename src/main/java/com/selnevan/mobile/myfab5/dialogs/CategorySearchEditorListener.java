/*
 * Handles the keyboard's search action in the category search box by sending a Category built from
 * the typed text to the screen that opened the search.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.myfab5.activities.RankingActivity;

class CategorySearchEditorListener implements TextView.OnEditorActionListener {

    private final CategorySearchDialogFragment fragment;

    CategorySearchEditorListener(CategorySearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled. Any other action returns false, so the view applies
        // its default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            final Category category = new Category();
            category.setName(fragment.searchText);
            if (fragment.getActivity() instanceof RankingActivity) {
                ((RankingActivity) fragment.getActivity()).onCategorySelected(category);
            } else if (fragment.getParentFragment() instanceof AddPhotoDialog) {
                ((AddPhotoDialog) fragment.getParentFragment()).onCategorySelected(category);
            } else {
                // Returning false leaves the key unconsumed when no known host is found. A
                // FavoriteCategoriesDialogFragment parent takes this branch, because it is not
                // checked here.
                return false;
            }
            return true;
        }
        return false;
    }
}
