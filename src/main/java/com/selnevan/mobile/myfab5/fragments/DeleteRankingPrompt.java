package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.app.x;

import com.selnevan.mobile.R;

class DeleteRankingPrompt implements Runnable {
    final RankingFragment2 fragment;

    DeleteRankingPrompt(RankingFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Deletion happens only through the yes choice. If building or showing the prompt fails,
        // the error is printed and nothing is deleted.
        try {
            x b = new x(fragment.getActivity());
            b.a(R.string.yes, new DeleteConfirmClick(this));
            b.b(R.string.no, new DeleteCancelClick(this));
            b.a(R.string.confirm_ranking_delete);
            b.b().show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
