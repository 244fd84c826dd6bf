/*
 * Handles the positive button of PhotoDetailFragment's deletion dialog. It hands the shown photo's
 * ID to whichever owner performs the delete, then logs the request under the host activity's
 * simple class name.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.myfab5.activities.PhotoActivity;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final PhotoDetailFragment fragment;

    ConfirmDeleteListener(PhotoDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A standalone PhotoActivity deletes the photo itself; otherwise the parent fragment is
        // cast to PhotoPagerFragment, so the detail fragment must be hosted inside one.
        if (fragment.getActivity() instanceof PhotoActivity) {
            ((PhotoActivity) fragment.getActivity()).deletePhoto(fragment.photo.getId());
        } else {
            ((PhotoPagerFragment) fragment.getParentFragment()).deletePhoto(fragment.photo.getId());
        }

        AnalyticsLogger.logEvent(fragment.getActivity().getClass().getSimpleName(), "onRequestPhotoDeletion");
    }
}
