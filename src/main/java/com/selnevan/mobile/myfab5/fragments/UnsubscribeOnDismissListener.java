/*
 * When the dialog closes, this ends the fragment's current Rx subscription, so no result arrives
 * after the dialog is gone.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class UnsubscribeOnDismissListener implements DialogInterface.OnDismissListener {

    final PhotoPagerFragment fragment;

    UnsubscribeOnDismissListener(PhotoPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        fragment.subscription.unsubscribe();
    }
}
