/*
 * Tapping the view opens the selection's user through openUser on the hosting BusinessActivity.
 * The host must be a BusinessActivity, or the cast throws at click time.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

class SelectionUserClickListener implements View.OnClickListener {

    final BusinessFragment fragment;
    final Selection selection;

    SelectionUserClickListener(BusinessFragment fragment, Selection selection) {
        this.fragment = fragment;
        this.selection = selection;
    }

    @Override
    public void onClick(View view) {
        ((BusinessActivity)fragment.getActivity()).openUser(selection.getUser());
    }
}
