package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

/**
 * Undo action on the delete Snackbar. It sets the shared deletionState to 0 so the delayed
 * removeBucketListItem sends nothing, then puts the swiped item back into the fragment's items
 * list and tells the unwrapped adapter.
 */
class UndoDeleteClickListener2 implements View.OnClickListener
{
    final FragmentAdapterCallbacks parent;
    final int position;
    final BucketListItem item;

    UndoDeleteClickListener2( FragmentAdapterCallbacks parent, int position, BucketListItem item )
    {
        this.parent = parent;
        this.position = position;
        this.item = item;
    }


    @Override public void onClick( View v )
    {
        AnalyticsLogger.logEvent( BucketListFragment2.TAG, "onBucketListItemDeleteCancelled" );

        // Clearing the flag makes the delayed removeBucketListItem skip the delete request.
        BucketListFragment2.deletionState = 0;

        BaseWrapperAdapter wrapper = (BaseWrapperAdapter) parent.fragment.recyclerView.getAdapter();

        RecyclerView.Adapter user_feedAdapter = wrapper.getWrappedAdapter();

        // Reinserts at the position the swipe removed, then notifies the adapter after the list
        // has changed so the counts agree.
        parent.fragment.items.add(position, item);

        user_feedAdapter.notifyItemInserted( position );
    }
}
