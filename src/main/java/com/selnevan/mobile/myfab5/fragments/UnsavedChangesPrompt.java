package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.app.x;

import com.selnevan.mobile.R;

class UnsavedChangesPrompt implements Runnable {
    final RankingFragment2 fragment;

    UnsavedChangesPrompt(RankingFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Any exception while building or showing the prompt is printed and swallowed, so run
        // never throws.
        try {
            x b = new x(fragment.getActivity());
            b.a(R.string.save,new SaveChangesClick(this));
            b.b(R.string.discard,new DiscardChangesClick(this));
            b.a(R.string.changed_ranking);
            b.b().show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
