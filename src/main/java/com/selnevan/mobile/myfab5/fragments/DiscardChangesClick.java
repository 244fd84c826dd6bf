/*
 * Handles the discard button of the unsaved-changes dialog by calling createIntentFilter on the
 * host activity.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

import com.selnevan.mobile.myfab5.activities.RankingActivity;

class DiscardChangesClick implements DialogInterface.OnClickListener {
    final UnsavedChangesPrompt runnable;

    DiscardChangesClick(UnsavedChangesPrompt runnable) {
        this.runnable = runnable;
    }

    /**
     * The host activity must be a RankingActivity, otherwise the cast throws.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((RankingActivity)runnable.fragment.getActivity()).createIntentFilter();
    }
}
