/*
 * Handles the confirm button of the bucket list delete dialog: it logs an analytics event, then
 * asks the fragment to delete the list whose id it reads from fragment.bucketList at click time.
 * The dialog is not dismissed here.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

class BucketListDeleteConfirmListener implements DialogInterface.OnClickListener {
    final BucketListViewFragment fragment;
    BucketListDeleteConfirmListener(BucketListViewFragment bucketListViewFragment) {
        fragment = bucketListViewFragment;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AnalyticsLogger.logEvent(BucketListViewFragment.TAG, "Bucket List Delete Confirmed");
        fragment.deleteBucketList(fragment.bucketList.getId());
    }

}
