/*
 * Handles the positive button of the delete-ranking dialog by asking the prompt's fragment to
 * delete the ranking identified by its current rankId.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class DeleteConfirmClick implements DialogInterface.OnClickListener {
    final DeleteRankingPrompt runnable;

    DeleteConfirmClick(DeleteRankingPrompt runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.fragment.deleteRanking(runnable.fragment.rankId);
    }
}
