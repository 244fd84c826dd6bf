/*
 * Closes the category search when its back button is clicked.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

class CategorySearchDismissListener implements View.OnClickListener {

    private final CategorySearchDialogFragment fragment;

    CategorySearchDismissListener(CategorySearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment is only dismissed while it is shown as a dialog, which is when getDialog()
        // returns non-null.
        if (fragment.getDialog() != null) {
            fragment.dismiss();
        }

    }
}
