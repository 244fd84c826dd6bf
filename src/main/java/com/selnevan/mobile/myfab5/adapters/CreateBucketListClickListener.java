/*
 * Forwards a tap on the create row to the adapter listener's onNewBucketList, then logs an
 * analytics event tagged with the context's class name. Unlike the add listener, it makes no
 * clickability check.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

class CreateBucketListClickListener implements View.OnClickListener {

    final BucketListAdapter adapter;

    CreateBucketListClickListener(BucketListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.getListener().onNewBucketList();
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onCreateBucketListClicked()");
    }
}
