/*
 * Empties the business search box when the clear button is clicked.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

// Clear search text
class ClearTextClickListener implements View.OnClickListener {

    private final BusinessSearchDialog fragment;

    ClearTextClickListener(BusinessSearchDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchView.setText("");
    }
}
