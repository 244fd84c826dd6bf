/*
 * Listener set on the type 3 row. The holder calls only onDiscoverClick for that type, and the
 * call is passed on to the adapter's BucketListListener2.
 */
package com.selnevan.mobile.myfab5.adapters;

class DiscoverRowClickListener implements BucketRowListener {

    final BucketListAdapter2 adapter;

    DiscoverRowClickListener(BucketListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreateClick() {
        adapter.getBucketListener().onCreateClick();
    }

    @Override
    public void onDiscoverClick() {
        adapter.getBucketListener().onDiscoverClick();
    }

    @Override
    public void onBucketListClick() {

    }
}
