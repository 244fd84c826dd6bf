package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.app.x;

import com.selnevan.mobile.R;

class LeaveRankingPrompt implements Runnable {
    final RankingFragment2 fragment;

    LeaveRankingPrompt(RankingFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Same prompt text as UnsavedChangesPrompt, but discarding finishes the activity.
        // Exceptions are printed, not rethrown.
        try {
            x b = new x(fragment.getActivity());
            b.a(R.string.save, new LeaveSaveClick(this));
            b.b(R.string.discard, new LeaveDiscardClick(this));
            b.a(R.string.changed_ranking);
            b.b().show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
