/*
 * Shows a dialog that lists the formatted address of each business in the list. Picking a row
 * hands that business to the fragment's showDetails through AddressItemClickListener. The negative
 * button only dismisses the dialog.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.business.Business;

import java.util.List;

class AddressChoiceClickListener implements View.OnClickListener {

    final BusinessFragment fragment;
    final List businesses;

    AddressChoiceClickListener(BusinessFragment fragment, List businesses) {
        this.fragment = fragment;
        this.businesses = businesses;
    }

    @Override
    public void onClick(View view) {

        // Array indexes match list indexes, so the position the dialog reports maps straight back
        // to the same business in the list.
        CharSequence[] addresses = new CharSequence[businesses.size()];
        for (int i = 0; i < businesses.size(); i++) {

            addresses[i] = ((Business)businesses.get(i)).getFormattedAddress();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setItems(addresses, new AddressItemClickListener(this));
        builder.setNegativeButton(R.string.okay, new DismissAddressDialogListener(this));
        builder.create().show();
    }
}
