/*
 * Click handler that closes the duplicate-business dialog it was built with by calling its
 * dismiss.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DuplicateBusinessDialog dialog;

    BackClickListener(DuplicateBusinessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
