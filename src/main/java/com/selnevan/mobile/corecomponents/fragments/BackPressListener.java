/*
 * Keeps the fragment that built the dialog and, on a button click, calls onBackPressed on that
 * fragment's current activity; while the fragment is detached the click does nothing.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.content.DialogInterface;

/**
 * Dialog button that sends a back press to the activity of the fragment that showed the error.
 */
class BackPressListener implements DialogInterface.OnClickListener {

    final BaseFragment fragment;

    BackPressListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
