/*
 * Dismisses the owning search dialog on click, but only while getDialog returns a dialog.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CategorySearchDialog owner;

    CloseClickListener(CategorySearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.getDialog() != null) {
            owner.dismiss();
        }
    }
}
