/*
 * Closes the phone dialog when its button is pressed by dismissing it, so no number is dialed and
 * the fragment does not change.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class CancelPhoneDialogListener implements DialogInterface.OnClickListener {

    final BusinessFragment fragment;

    CancelPhoneDialogListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();
    }
}
