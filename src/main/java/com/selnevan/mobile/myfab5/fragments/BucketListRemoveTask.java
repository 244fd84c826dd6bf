package com.selnevan.mobile.myfab5.fragments;

/**
 * Sends the delete of the owner's item once the undo time is over.
 */
class BucketListRemoveTask implements Runnable {
    final UndoTimeoutRunnable owner;
    BucketListRemoveTask(UndoTimeoutRunnable variable) {
        owner = variable;
    }
    @Override
    public void run() {
        owner.itemListener.fragment.removeBucketListItem(owner.item.getId());
    }

}
