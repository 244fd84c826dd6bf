/*
 * Swipe result for BucketListItemAdapter that looks up the swiped item by its stored position and
 * reports it to the adapter's item listener.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

class RemoveItemAction extends SwipeResultActionRemoveItem {
    private int position;
    private BucketListItemAdapter adapter;

    public RemoveItemAction(int position, BucketListItemAdapter adapter) {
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

        // Uses the position captured when the swipe ended; the list is not changed here, and
        // nothing is reported if no listener is set.
        BucketListItem item = (BucketListItem) adapter.items.get(position);
        if (adapter.listener != null) {
            adapter.getItemListener().onItemSwiped(item, position);
        }
    }
}
