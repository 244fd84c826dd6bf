/*
 * Closes the search dialog from its back button, skipping dismiss when the fragment currently has
 * no Dialog attached.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    final CategorySearchDialog2 dialog;

    DismissClickListener2(CategorySearchDialog2 dialog) {
      this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
      if (this.dialog.getDialog() != null) {
        this.dialog.dismiss();
      }
    }

  }
