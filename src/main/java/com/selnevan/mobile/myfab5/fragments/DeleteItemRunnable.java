package com.selnevan.mobile.myfab5.fragments;

class DeleteItemRunnable implements Runnable
{
    final DeleteTimeoutRunnable task;

    DeleteItemRunnable( DeleteTimeoutRunnable task )
    {
        this.task = task;
    }

    /**
     * Runs on the UI thread. fetchBucketList reads loadEnabled at this moment, not when the swipe
     * happened.
     */
    @Override
    public void run()
    {
        task.parent.fragment.fetchBucketList( task.item.getId() );
    }
}
