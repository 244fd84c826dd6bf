/*
 * Listener set on the type 2 row. The holder calls onCreateClick for that type, and only that call
 * is forwarded to the adapter's BucketListListener2.
 */
package com.selnevan.mobile.myfab5.adapters;

class HeaderRowClickListener implements BucketRowListener {

    final BucketListAdapter2 adapter;

    HeaderRowClickListener(BucketListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreateClick() {
        adapter.getBucketListener().onCreateClick();
    }

    @Override
    public void onDiscoverClick() {

    }

    @Override
    public void onBucketListClick() {

    }
}
