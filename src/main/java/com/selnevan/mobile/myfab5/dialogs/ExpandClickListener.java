/*
 * Click handler on the current-location label that shows or hides the search dialog's location
 * list through toggleLocationList.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final LocationSearchDialog dialog;

    ExpandClickListener(LocationSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.toggleLocationList();
    }
}
