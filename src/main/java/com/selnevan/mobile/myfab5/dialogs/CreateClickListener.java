/*
 * Click handler for the create button that asks the hosting NewBusinessActivity to create the
 * business with the dialog's ignoreKey, then shows the progress bar.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;
import android.widget.ProgressBar;

import com.selnevan.mobile.myfab5.activities.NewBusinessActivity;

class CreateClickListener implements View.OnClickListener {
    final DuplicateBusinessDialog dialog;
    final ProgressBar progressBar;

    CreateClickListener(DuplicateBusinessDialog dialog, ProgressBar progressBar) {
        this.dialog = dialog;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        ((NewBusinessActivity) dialog.getActivity()).createBusiness(dialog.ignoreKey);
        progressBar.setVisibility(View.VISIBLE);
    }
}
