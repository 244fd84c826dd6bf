package com.selnevan.mobile.myfab5.fragments;

class DeleteItemRunnable implements Runnable
{
    final DeleteTimeoutRunnable task;

    DeleteItemRunnable( DeleteTimeoutRunnable task )
    {
        this.task = task;
    }

    /**
     * Runs on the UI thread. removeBucketListItem reads deletionState at this moment, not when the swipe
     * happened.
     */
    @Override
    public void run()
    {
        task.parent.fragment.removeBucketListItem( task.item.getId() );
    }
}
