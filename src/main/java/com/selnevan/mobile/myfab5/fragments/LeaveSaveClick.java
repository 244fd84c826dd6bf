/*
 * Handles the leave dialog's save button by calling the fragment's saveRanking; it does not finish
 * the activity itself.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class LeaveSaveClick implements DialogInterface.OnClickListener {
    final LeaveRankingPrompt runnable;

    LeaveSaveClick(LeaveRankingPrompt runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.fragment.saveRanking();
    }
}
