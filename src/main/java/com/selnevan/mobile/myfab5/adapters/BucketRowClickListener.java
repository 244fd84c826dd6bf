/*
 * Forwards a tap on a bucket list row to the adapter's BucketListListener2 with that row's list,
 * then logs the event through AnalyticsLogger.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;

class BucketRowClickListener implements BucketRowListener {

    final BucketListAdapter2 adapter;

    final BucketList bucketList;

    BucketRowClickListener(BucketListAdapter2 adapter, BucketList bucketList) {
        this.adapter = adapter;
        this.bucketList = bucketList;
    }

    /**
     * The holder calls onCreateClick and onDiscoverClick only for types 2 and 3, which get other
     * listeners, so these two stay empty here.
     */
    @Override
    public void onCreateClick() {

    }

    @Override
    public void onDiscoverClick() {

    }

    @Override
    public void onBucketListClick() {
        adapter.getBucketListener().onBucketListClicked(bucketList);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onBucketListClicked()");
    }
}
