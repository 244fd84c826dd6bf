/*
 * Maps the chosen dialog index to the preference type and forwards it to the fragment. The
 * business id is always sent, and the category id is sent whenever the card had a category.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;

/**
 * Sends the discover preference picked in the dialog: item 0 is the business, item 1 its
 * category.
 */
class DiscoverPreferenceListener implements DialogInterface.OnClickListener {
    final BestOfFragment fragment;
    final Business business;
    final Category category;

    DiscoverPreferenceListener(BestOfFragment fragment, Business business, Category category) {
        this.fragment = fragment;
        this.business = business;
        this.category = category;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The category id goes along even when the business was chosen. It is null only when the
        // card had no category, and then only index 0 exists, so "business" is sent.
        fragment.sendDiscoverPreference(business.getId(), which == 0 ? "business" : "category", category == null ? null : category.getId());
        dialog.dismiss();
    }
}
