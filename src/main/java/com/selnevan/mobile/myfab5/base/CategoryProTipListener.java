/*
 * OK handler for the hidden-categories pro tip shown by CategoryPreferencesFragment. It closes the
 * dialog and logs the dismissal under the host activity's class name, so the fragment must still
 * be attached.
 */
package com.selnevan.mobile.myfab5.base;

import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

class CategoryProTipListener implements DialogInterface.OnClickListener {

    CategoryPreferencesFragment fragment;

    CategoryProTipListener(CategoryPreferencesFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

        AnalyticsLogger.logEvent(fragment.getActivity().getClass().getSimpleName(),
                "onDiscoverPreferencesClicked(): dismissal ");
    }
}
