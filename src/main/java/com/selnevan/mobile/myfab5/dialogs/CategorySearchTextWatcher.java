/*
 * Runs a category search on every edit of the search box and shows or hides the result list
 * depending on whether the box holds any text.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CategorySearchTextWatcher implements TextWatcher {

    private final CategorySearchDialogFragment fragment;

    CategorySearchTextWatcher(CategorySearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only non-empty text updates searchText and starts a search. Clearing the box just hides
        // the list, and searchText keeps its last value.
        if (editable.length() > 0) {
            fragment.businessList.setVisibility(View.VISIBLE);
            fragment.searchText = editable.toString();
            fragment.searchCategories(editable.toString());
        } else {
            fragment.businessList.setVisibility(View.GONE);
        }
    }
}
