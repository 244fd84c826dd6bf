/*
 * Turns each edit of the search field into a searchUsers call with the text under the q parameter.
 * An empty field hides the list and sends nothing.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.HashMap;

class SearchTextWatcher3 implements TextWatcher {

    final CategorySearchDialog2 dialog;

    SearchTextWatcher3(CategorySearchDialog2 dialog) {
      this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.length() > 0) {
        this.dialog.recyclerView.setVisibility(View.VISIBLE);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("q", s.toString());
        this.dialog.searchUsers(parameters);
      }
      else {
        // Hiding neither clears users nor cancels a search still in flight, so its result can
        // refill the hidden list.
        this.dialog.recyclerView.setVisibility(View.GONE);
      }
    }
  }
