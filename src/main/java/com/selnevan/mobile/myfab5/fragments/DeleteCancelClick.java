/*
 * Handles the negative button of the delete-ranking dialog by dismissing the dialog and doing
 * nothing else.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class DeleteCancelClick implements DialogInterface.OnClickListener {
    final DeleteRankingPrompt runnable;

    DeleteCancelClick(DeleteRankingPrompt runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
