/*
 * Shows a yes/no dialog confirming a ranking delete; yes goes to DeleteConfirmClick and no goes to
 * DeleteCancelClick.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.app.AlertDialog;

import com.selnevan.mobile.R;

class DeleteRankingPrompt implements Runnable {
    final RankingFragment2 fragment;

    DeleteRankingPrompt(RankingFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Any exception while building or showing the dialog is only printed, so the run ends
        // without a dialog.
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(fragment.getActivity());
            b.setPositiveButton(R.string.yes, new DeleteConfirmClick(this));
            b.setNegativeButton(R.string.no, new DeleteCancelClick(this));
            b.setTitle(R.string.confirm_ranking_delete);
            b.create().show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
