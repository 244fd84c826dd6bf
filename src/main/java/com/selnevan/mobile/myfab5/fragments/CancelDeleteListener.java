/*
 * Handles the negative button of the photo deletion dialog in PhotoDetailFragment. It closes the
 * dialog and logs a cancel event under the host activity's simple class name.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    final PhotoDetailFragment fragment;

    CancelDeleteListener(PhotoDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

        // Log the event
        AnalyticsLogger.logEvent(fragment.getActivity().getClass().getSimpleName(), "onCancelPhotoDeletion");
    }
}
