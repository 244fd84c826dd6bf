/*
 * Handles a choice in a business selection dialog by passing the business at the chosen index to
 * the fragment's showRidePicker.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.model.business.Business;

import java.util.ArrayList;

class BusinessSelectDialogListener implements DialogInterface.OnClickListener {

    final BusinessFragment fragment;
    final ArrayList businesses;

    BusinessSelectDialogListener(BusinessFragment fragment, ArrayList businesses) {
        this.fragment = fragment;
        this.businesses = businesses;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // The index is used directly, so the dialog rows must follow the list's order.
        fragment.showRidePicker((Business) businesses.get(i));
    }
}
