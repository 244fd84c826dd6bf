/*
 * Screen callbacks for item row clicks, checkbox taps and swipes; each gets the item, and a swipe
 * also gets its list position.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

public interface BucketListItemListener extends ContentListener {
    public void onItemClicked(BucketListItem item);
    public void onItemSwiped(BucketListItem item, int position);

    public void onItemChecked(BucketListItem item);
}
