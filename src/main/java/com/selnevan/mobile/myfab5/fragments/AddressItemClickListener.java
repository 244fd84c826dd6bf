/*
 * Handles a row tap in the address dialog by taking the business at the tapped index in the
 * parent's list and showing its details in the parent's fragment.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.model.business.Business;

class AddressItemClickListener implements DialogInterface.OnClickListener {

    final AddressChoiceClickListener parent;

    AddressItemClickListener(AddressChoiceClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        Business business = (Business)parent.businesses.get(i);
        parent.fragment.showDetails(business);
    }
}
