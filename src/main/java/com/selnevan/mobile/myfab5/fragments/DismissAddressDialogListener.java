/*
 * Negative-button handler for the address dialog built by AddressChoiceClickListener. It only
 * dismisses the dialog, so no business details are opened.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class DismissAddressDialogListener implements DialogInterface.OnClickListener {

    final AddressChoiceClickListener parent;

    DismissAddressDialogListener(AddressChoiceClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();
    }
}
