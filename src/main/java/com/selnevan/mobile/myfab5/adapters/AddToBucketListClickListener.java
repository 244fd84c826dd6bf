/*
 * Handles a tap on an existing bucket-list row. When the row's text view is clickable, it reports
 * the list's id to the adapter's listener and logs an analytics event named after the adapter's
 * context class.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;

class AddToBucketListClickListener implements View.OnClickListener {

    final BucketListAdapter adapter;
    final BucketListRowHolder holder;
    final LocalBucketList bucketList;

    AddToBucketListClickListener(BucketListAdapter adapter, BucketListRowHolder holder, LocalBucketList bucketList) {
        this.adapter = adapter;
        this.holder = holder;
        this.bucketList = bucketList;
    }

    @Override
    public void onClick(View view) {
        // bindRow sets clickability after attaching this listener, so this check is what makes
        // rows for lists that already hold the business ignore taps.
        if (holder.text.isClickable()) {
            adapter.getListener().onBucketListSelected(bucketList.getId());
            AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onAddToBucketListClicked()");
        }
    }
}
