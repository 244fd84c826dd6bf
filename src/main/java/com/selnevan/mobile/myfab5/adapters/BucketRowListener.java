/*
 * Tap callbacks that BucketListViewHolder2 calls, one for each of the row types 2, 3 and 4.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface BucketRowListener {
    void onCreateClick();
    void onDiscoverClick();
    void onBucketListClick();
}
