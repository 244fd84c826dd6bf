/*
 * Ties one bucket list item to its adapter so that row and checkbox taps reach the adapter's
 * listener, cast to BucketListItemListener, with that item.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

class BucketItemActions implements ItemActionCallback{

    final BucketListItemAdapter adapter;
    final BucketListItem item;

    BucketItemActions(BucketListItemAdapter adapter, BucketListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * The cast throws ClassCastException if the adapter's listener is of another type.
     */
    @Override public void onRowClicked() {
        ((BucketListItemListener)adapter.listener).onItemClicked(item);
    }

    @Override public void onCheckboxClicked() {
        ((BucketListItemListener)adapter.listener).onItemChecked(item);
    }
}
