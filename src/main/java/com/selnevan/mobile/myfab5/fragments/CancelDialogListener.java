/*
 * Dialog button handler whose only action is to dismiss the dialog, so the fragment and any
 * selection stay as they were.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final BusinessFragment fragment;

    CancelDialogListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();
    }
}
