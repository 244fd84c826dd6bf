/*
 * Closes the category dialog and logs the dismissal under the search fragment's activity class
 * name.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final CategoryFragment fragment;

    DialogDismissListener2(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AnalyticsLogger.logEvent( fragment.searchFragment.getActivity().getClass().getSimpleName(),
                "onCategoryHidden(): dismissal ");
    }
}
