/*
 * Undo action of the Snackbar shown after a swipe: it blocks the pending server deletion and puts
 * the item back where it was swiped from.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.myfab5.adapters.BucketListItemAdapter;

class UndoDeleteClickListener implements View.OnClickListener {

    final BucketListItemActionListener itemListener;
    final int position;
    final BucketListItem item;

    UndoDeleteClickListener(BucketListItemActionListener itemListener, int position, BucketListItem item) {
        this.itemListener = itemListener;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEvent(BucketListViewFragment.TAG, "onBucketListItemDeleteCancelled");

        // While this stays 0, removeBucketListItem makes no server call, so the deletion the timer
        // is waiting on never reaches the server.
        BucketListViewFragment.deletionState = 0;

        BaseWrapperAdapter wrapperAdapter = (BaseWrapperAdapter) itemListener.fragment.recyclerView.getAdapter();
        BucketListItemAdapter itemAdapter = (BucketListItemAdapter) wrapperAdapter.getWrappedAdapter();

        // Reinserts the item at the index captured when the row was swiped.
        itemAdapter.insertItem(position, item);
    }
}
