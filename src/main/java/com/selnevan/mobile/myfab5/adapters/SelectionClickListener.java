/*
 * Forwards a click to the owning adapter's callbacks as onSelectionClicked, with the Selection
 * fixed when the listener was created, whichever view was clicked.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.Selection;

class SelectionClickListener implements View.OnClickListener {
    final RankingCategoryPickAdapter owner;
    final Selection selection;

    SelectionClickListener(RankingCategoryPickAdapter owner, Selection selection) {
        this.owner = owner;
        this.selection = selection;
    }

    @Override
    public void onClick(View v) {
        owner.getCallbacks().onSelectionClicked(selection);
    }
}
