/*
 * Per-row bridge, made on each bind by BucketListAdapter3, that turns a row's taps into
 * BucketListListener3 calls carrying the bound item.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

class RowClickListener2 implements BucketListRowListener {

    final BucketListAdapter3 adapter;
    final BucketListItem item;

    RowClickListener2(BucketListAdapter3 adapter, BucketListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override public void onRowClicked() {
        adapter.getBucketListListener().onItemClicked(item);
    }

    @Override public void onCheckboxClicked() {
        adapter.getBucketListListener().onItemChecked(item);
    }

    @Override public void onBucketListClicked() {
        // A tap on the bucket list name is dropped when the item has no bucket list, so the
        // listener never receives null.
        if (item.getBucketList() != null) {
            adapter.getBucketListListener().onBucketListClicked(item.getBucketList());
        }
    }
}
