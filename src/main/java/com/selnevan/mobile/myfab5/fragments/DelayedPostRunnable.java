/*
 * Splits the undo window from the delete so the wait happens off the main thread and the delete
 * runs on it. The same instance runs twice: first on the worker thread, where it sleeps and sets
 * waited, and then on the main thread after posting itself to the fragment's list, where it calls
 * removeBucketListItem.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

/**
 * Started on its own thread after a swipe: waits 4 seconds for an undo, then posts itself to the
 * main thread, where it sends the delete (removeBucketListItem, which skips it when the swipe was undone).
 */
class DelayedPostRunnable implements Runnable {

    final BucketListItemEventListener listener;
    final BucketListItem item;
    /**
     * Written on the worker thread and read on the main thread in the second run. volatile makes
     * the write visible there.
     */
    private volatile boolean waited;

    DelayedPostRunnable(BucketListItemEventListener listener, BucketListItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run() {
        // True only on the second run, which happens on the main thread after the post.
        if (waited) {
            listener.fragment.removeBucketListItem(item.getId());
            return;
        }
        try {
            Thread.sleep(4000L);
        } catch (Exception e) {
            // An interrupted wait sends no delete.
            return;
        }
        waited = true;
        // Without a list view, nothing is posted, so the delete is never sent.
        if (listener.fragment.recyclerView != null) {
            listener.fragment.recyclerView.post(this);
        }
    }
}
