/*
 * Callbacks that the host of BucketListAdapter2 supplies for the create row, the discover row and
 * a tapped bucket list.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;

public interface BucketListListener2 extends ContentListener {
    void onCreateClick();
    void onDiscoverClick();
    void onBucketListClicked(BucketList bucketList);
}
