/*
 * Opens a ranking for the selection's category at its business's location, for the selection's
 * user, through the hosting BusinessActivity. The business and its geo data must be present, or
 * the chained getters fail.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

class SelectionCategoryClickListener implements View.OnClickListener {

    final BusinessFragment fragment;
    final Selection selection;

    SelectionCategoryClickListener(BusinessFragment fragment, Selection selection) {
        this.fragment = fragment;
        this.selection = selection;
    }

    @Override
    public void onClick(View view) {
        ((BusinessActivity)fragment.getActivity()).openRanking(selection.getCategory(), selection.getBusiness().getGeo().getLocation(), selection.getUser());
    }
}
