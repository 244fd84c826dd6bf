/*
 * Handles the discard button of the leave-ranking dialog by finishing the host activity without
 * saving.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class LeaveDiscardClick implements DialogInterface.OnClickListener {
    final LeaveRankingPrompt runnable;

    LeaveDiscardClick(LeaveRankingPrompt runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        runnable.fragment.getActivity().finish();
    }
}
