/*
 * Ends an AddPhotoDialog upload step. When success is false it shows the upload-failed toast, and
 * in either case it hides the dialog's progress.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.widget.Toast;

import com.selnevan.mobile.R;

class ProgressHideRunnable implements Runnable {
    final AddPhotoDialog owner;
    final boolean success;

    ProgressHideRunnable(AddPhotoDialog owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        if (!success) {
            Toast.makeText(owner.getActivity(), R.string.photo_upload_failed, Toast.LENGTH_SHORT).show();
        }

        owner.setProgressVisible(false);
    }
}
