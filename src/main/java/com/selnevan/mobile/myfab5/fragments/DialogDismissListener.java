/*
 * Negative-button handler for the discover-preferences dialog. It holds the fragment but only
 * closes the dialog, so no preference is sent.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

/**
 * Declines the suggested location: the dialog closes and the feed stays where it is.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final BestOfFragment fragment;

    DialogDismissListener(BestOfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
