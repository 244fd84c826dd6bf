/*
 * Handles a dialog choice by opening directions to the business at that index in the fragment's
 * locatedBusinesses list, so the rows must follow that list's order.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class RemoveBusinessDialogListener implements DialogInterface.OnClickListener {

    final BusinessFragment fragment;

    RemoveBusinessDialogListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        fragment.openDirections(fragment.locatedBusinesses.get(i));
    }
}
