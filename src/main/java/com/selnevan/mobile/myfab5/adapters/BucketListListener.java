/*
 * Callbacks from the bucket-list rows: one to start a new list and one with the id of the chosen
 * list.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;

public interface BucketListListener extends ContentListener {


    public void onNewBucketList();

    public void onBucketListSelected(String bucketListId);

}
