/*
 * Shows a save/discard dialog when leaving a changed ranking; save calls the fragment's
 * saveRanking through LeaveSaveClick, and discard finishes the activity through LeaveDiscardClick.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.app.AlertDialog;

import com.selnevan.mobile.R;

class LeaveRankingPrompt implements Runnable {
    final RankingFragment2 fragment;

    LeaveRankingPrompt(RankingFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Exceptions from building or showing the dialog are printed and swallowed.
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(fragment.getActivity());
            b.setPositiveButton(R.string.save, new LeaveSaveClick(this));
            b.setNegativeButton(R.string.discard, new LeaveDiscardClick(this));
            b.setTitle(R.string.changed_ranking);
            b.create().show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
