/*
 * Alert button handler that closes the alert it is attached to; ShowMessageRunnable uses it for
 * the alert's dismiss button.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ShowMessageRunnable owner;

    DismissDialogListener(ShowMessageRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
