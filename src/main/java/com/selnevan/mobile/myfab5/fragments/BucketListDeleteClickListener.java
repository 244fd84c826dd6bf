/*
 * Undo action for a removed bucket-list item: a click puts the item back at the position it held
 * and logs the deletion as cancelled. The owner, position and item are fixed when the listener is
 * created, so each removal needs its own instance.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.myfab5.adapters.BucketListItemAdapter;

class BucketListDeleteClickListener implements View.OnClickListener {

    final BucketListItem item;
    final BucketListItemEventListener owner;
    final int position;

    BucketListDeleteClickListener(BucketListItemEventListener owner, int position, BucketListItem item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEvent(BucketListItemsFragment.TAG, "onBucketListItemDeleteCancelled");
        // The static deletion state is reset to 0 before the item is inserted back into the
        // wrapped adapter.
        BucketListItemsFragment.deletionState = 0;
        ((BucketListItemAdapter) ((BaseWrapperAdapter) this.owner.fragment.recyclerView.getAdapter()).getWrappedAdapter()).insertItem(this.position, this.item);
    }
}
