/*
 * Handles the cancel button of the bucket list delete dialog: it logs a "Bucket List Delete
 * Cancelled" analytics event under BucketListViewFragment.TAG and then dismisses the dialog,
 * changing no data.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

class BucketListDeleteCancelListener implements DialogInterface.OnClickListener {
    final BucketListViewFragment fragment;
    BucketListDeleteCancelListener(BucketListViewFragment bucketListViewFragment) {
        fragment = bucketListViewFragment;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AnalyticsLogger.logEvent(BucketListViewFragment.TAG, "Bucket List Delete Cancelled");
        dialogInterface.dismiss();
    }

}
