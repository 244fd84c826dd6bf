/*
 * Opens one selection in the hosting BusinessActivity when the view is tapped. The cast requires
 * the fragment to be attached to a BusinessActivity when the click happens.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

class SelectionClickListener implements View.OnClickListener {

    final BusinessFragment fragment;
    final Selection selection;

    SelectionClickListener(BusinessFragment fragment, Selection selection) {
        this.fragment = fragment;
        this.selection = selection;
    }

    @Override
    public void onClick(View view) {
        ((BusinessActivity)fragment.getActivity()).openSelection(selection);
    }
}
