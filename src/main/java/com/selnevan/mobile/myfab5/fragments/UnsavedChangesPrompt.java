/*
 * Shows a save/discard dialog for a changed ranking; save calls the fragment's saveRanking via
 * SaveChangesClick, and discard calls the RankingActivity's createIntentFilter via
 * DiscardChangesClick.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.app.AlertDialog;

import com.selnevan.mobile.R;

class UnsavedChangesPrompt implements Runnable {
    final RankingFragment2 fragment;

    UnsavedChangesPrompt(RankingFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Exceptions from building or showing the dialog are printed and swallowed.
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(fragment.getActivity());
            b.setPositiveButton(R.string.save,new SaveChangesClick(this));
            b.setNegativeButton(R.string.discard,new DiscardChangesClick(this));
            b.setTitle(R.string.changed_ranking);
            b.create().show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
