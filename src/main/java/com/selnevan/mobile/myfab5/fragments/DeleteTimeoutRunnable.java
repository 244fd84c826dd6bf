package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

/**
 * Waits off the UI thread, then hands the delete back to the UI thread.
 */
class DeleteTimeoutRunnable implements Runnable
{
    final FragmentAdapterCallbacks parent;
    final BucketListItem item;

    DeleteTimeoutRunnable( FragmentAdapterCallbacks parent, BucketListItem item )
    {
        this.parent = parent;
        this.item = item;
    }


    @Override
    public void run()
    {
        // Give the user time to undo before the delete request is sent
        try
        {
            Thread.sleep( 4000L );
        }
        catch ( Exception e )
        {
            // An interrupted wait sends no delete.
            return;
        }

        if ( parent.fragment.recyclerView != null )
        {
            // post runs the delete on the UI thread, where deletionState and subscription are also
            // used.
            parent.fragment.recyclerView.post( new DeleteItemRunnable( this ) );
        }
    }
}
