/*
 * Button handler for the remove dialog that only dismisses it, so nothing is removed or opened and
 * the fragment stays as it was.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class CancelRemoveDialogListener implements DialogInterface.OnClickListener {

    final BusinessFragment fragment;

    CancelRemoveDialogListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();
    }
}
