/*
 * Callbacks that BucketListAdapter3 rows report to: item clicks, checkbox taps and swipes, plus
 * taps on a bucket list name, which pass that item's bucket list.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

public interface BucketListListener3 extends ContentListener {
    public void onItemClicked(BucketListItem item);

    public void onBucketListClicked(BucketList bucketList);

    public void onItemSwiped(BucketListItem item, int position);

    public void onItemChecked(BucketListItem item);
}
