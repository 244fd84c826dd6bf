/*
 * Empties the owner's search field; SearchTextWatcher then sees empty text and hides the results
 * instead of searching.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final CategorySearchDialog owner;

    ClearClickListener(CategorySearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.searchField.setText("");
    }
}
