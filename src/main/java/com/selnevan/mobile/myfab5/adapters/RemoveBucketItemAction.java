/*
 * Swipe result that removes a row from BucketListAdapter3 and tells the adapter's listener which
 * item was swiped at which position.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

class RemoveBucketItemAction extends SwipeResultActionRemoveItem {
    private int position;
    private BucketListAdapter3 adapter;

    public RemoveBucketItemAction(int position, BucketListAdapter3 adapter) {
        this.position = position;
        this.adapter = adapter;
    }


    @Override
    protected void onCleanUp() {
        // Drops the adapter reference once the library has finished with the action.
        super.onCleanUp();
        // clear the reference
        adapter = null;
    }

    @Override
    protected void onPerformAction() {
        super.onPerformAction();

        // Looked up by the position captured at swipe time; this class does not change the list,
        // it only reports the item and position.
        BucketListItem item = adapter.items.get(position);
        if (adapter.listener != null) {
            adapter.getBucketListListener().onItemSwiped(item, position);
        }
    }
}
