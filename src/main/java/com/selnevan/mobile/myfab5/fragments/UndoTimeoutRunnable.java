/*
 * Waits 4 seconds off the main thread, giving the undo window, then posts BucketListRemoveTask to
 * the RecyclerView so that it runs on the UI thread.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

class UndoTimeoutRunnable implements Runnable {

    final BucketListItemActionListener itemListener;
    final BucketListItem item;

    UndoTimeoutRunnable(BucketListItemActionListener itemListener, BucketListItem item) {
        this.itemListener = itemListener;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(4000L);
        } catch (Exception e) {
            // An interrupted sleep ends the run without posting.
            return;
        }

        // Skipped when onDestroyView has cleared the view.
        if (itemListener.fragment.recyclerView != null) {
            itemListener.fragment.recyclerView.post(new BucketListRemoveTask(this));
        }
    }
}
