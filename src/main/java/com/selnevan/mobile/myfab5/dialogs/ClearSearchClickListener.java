/*
 * Empties the search field on click. SearchTextWatcher3 then sees empty text and hides the result
 * list rather than sending a search.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;
import android.widget.EditText;

class ClearSearchClickListener implements View.OnClickListener {

    final CategorySearchDialog2 dialog;

    final EditText editText;

    ClearSearchClickListener(CategorySearchDialog2 dialog, EditText editText) {
      this.dialog = dialog;
      this.editText = editText;
    }

    @Override
    public void onClick(View view) {
      editText.setText("");
    }

  }
