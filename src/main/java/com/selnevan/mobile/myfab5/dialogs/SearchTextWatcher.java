/*
 * Turns each edit of the search field into a search on the owner dialog; only afterTextChanged
 * does any work.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.HashMap;

class SearchTextWatcher implements TextWatcher {
    final CategorySearchDialog owner;

    SearchTextWatcher(CategorySearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Non-empty text shows the list and is sent as the q entry of the query. Every keystroke
        // starts a new search, which cancels the one before. Empty text, as after the clear
        // button, hides the list and sends nothing.
        if (editable.length() > 0) {
            owner.resultsList.setVisibility(View.VISIBLE);
            final HashMap<String, String> queryBody = new HashMap<>();
            queryBody.put("q", editable.toString());
            owner.search(queryBody);
        } else {
            owner.resultsList.setVisibility(View.GONE);
        }
    }
}
