/*
 * Closes the business search when the button it is attached to is clicked.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

// Dismiss the dialog on click.
class DismissClickListener4 implements View.OnClickListener {

    private final BusinessSearchDialog fragment;

    DismissClickListener4(BusinessSearchDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Skipped when the fragment is not showing as a dialog, since getDialog() is then null.
        if (fragment.getDialog() != null) {
            fragment.dismiss();
        }
    }
}
