/*
 * Dials the phone number of the business at the chosen dialog index, taken from the fragment's
 * contactBusinesses list, so the rows must follow that list's order.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class PhoneCallDialogListener implements DialogInterface.OnClickListener {

    final BusinessFragment fragment;

    PhoneCallDialogListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        fragment.dialPhone(fragment.contactBusinesses.get(i).getContact().getPhone());
    }
}
