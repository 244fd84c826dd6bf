/*
 * Empties the category search box when the clear button is clicked, which fires the text watcher's
 * empty-text branch and hides the result list.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

class CategorySearchClearListener implements View.OnClickListener {

    private final CategorySearchDialogFragment fragment;

    CategorySearchClearListener(CategorySearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchView.setText("");
    }
}
