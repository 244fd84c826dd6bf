/*
 * Dialog choice handler that shows a short "coming soon" toast over the fragment's activity for
 * any selected index, without acting on the choice.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selnevan.mobile.R;

class ComingSoonClickListener implements DialogInterface.OnClickListener {

    final BusinessFragment fragment;

    ComingSoonClickListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        Toast.makeText(fragment.getActivity(), R.string.coming_soon, Toast.LENGTH_SHORT).show();
    }
}
