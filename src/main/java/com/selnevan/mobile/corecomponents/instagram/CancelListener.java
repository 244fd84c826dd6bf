/*
 * Forwards a dialog cancel to the picker fragment, passing the fragment's own cancelCode and true
 * to notifyCancelled.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final PhotoPickerDialog fragment;

    CancelListener(PhotoPickerDialog fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.notifyCancelled(fragment.cancelCode, true);
    }
}
