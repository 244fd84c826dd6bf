package com.selnevan.mobile.myfab5.fragments;

/**
 * Reloads the fragment's bucket list using the id of the owner's item.
 */
class BucketListRemoveTask implements Runnable {
    final UndoTimeoutRunnable owner;
    BucketListRemoveTask(UndoTimeoutRunnable variable) {
        owner = variable;
    }
    @Override
    public void run() {
        owner.listener.fragment.loadBucketList(owner.item.getId());
    }

}
