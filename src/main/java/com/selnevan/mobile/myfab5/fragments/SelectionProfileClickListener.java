/*
 * Opens the profile of the selection's user through the hosting BusinessActivity's openUser when
 * the view is tapped. It needs a BusinessActivity host when the click happens.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

class SelectionProfileClickListener implements View.OnClickListener {

    final BusinessFragment fragment;
    final Selection selection;

    SelectionProfileClickListener(BusinessFragment fragment, Selection selection) {
        this.fragment = fragment;
        this.selection = selection;
    }

    @Override
    public void onClick(View view) {
        ((BusinessActivity)fragment.getActivity()).openUser(selection.getUser());
    }
}
