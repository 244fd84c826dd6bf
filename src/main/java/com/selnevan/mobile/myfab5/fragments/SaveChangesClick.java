/*
 * Handles the save button of the unsaved-changes dialog by calling the owning fragment's
 * saveRanking through the prompt.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class SaveChangesClick implements DialogInterface.OnClickListener {
    final UnsavedChangesPrompt runnable;

    SaveChangesClick(UnsavedChangesPrompt runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.fragment.saveRanking();
    }
}
