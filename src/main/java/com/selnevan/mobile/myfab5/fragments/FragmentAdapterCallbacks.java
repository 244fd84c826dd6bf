/*
 * Handles BucketListAdapter3 row events for BucketListFragment2. Row clicks open the list or plan
 * screen in the host BucketListActivity. A swipe removes the row at once, offers undo on a
 * Snackbar and starts a DeleteTimeoutRunnable thread, which later sends the delete only if
 * deletionState is still 1. Check-offs are toggled locally and sent as an update.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.adapters.BucketListListener3;
import com.selnevan.mobile.myfab5.base.BaseActivity;

class FragmentAdapterCallbacks implements BucketListListener3
{
    final BucketListFragment2 fragment;

    FragmentAdapterCallbacks( BucketListFragment2 fragment )
    {
        this.fragment = fragment;
    }


    @Override public void onBucketListClicked( BucketList bucketList )
    {
        ( (BucketListActivity) fragment.getActivity() ).showBucketList( bucketList, fragment.location );
    }


    @Override public void onItemClicked( BucketListItem item )
    {
        AnalyticsLogger.logEvent( BucketListFragment2.TAG, "onBucketListItemClicked" );

        ( (BucketListActivity) fragment.getActivity() ).showPlan( item );
    }

    @Override public void onItemSwiped( BucketListItem item, final int position )
    {
        AnalyticsLogger.logEvent( BucketListFragment2.TAG, "onBucketListItemRemoved" );

        BaseWrapperAdapter wrapper = (BaseWrapperAdapter) fragment.recyclerView.getAdapter();

        RecyclerView.Adapter adapter = wrapper.getWrappedAdapter();

        // The list shrinks before notifyItemRemoved, so the adapter's count already matches. The
        // position is kept for the undo listener to reinsert at.
        fragment.items.remove(position);

        adapter.notifyItemRemoved( position );

        Snackbar.make( ( (BaseActivity) fragment.getActivity() ).getCoordinatorLayout(), R.string.deleted, Snackbar.LENGTH_LONG )
            .setAction( R.string.undo, new UndoDeleteClickListener2( this, position, item ) ).show();

        new Thread( new DeleteTimeoutRunnable( this, item ) ).start();

        // Re-arms the shared flag for this swipe after an earlier undo may have cleared it. The
        // thread sleeps 4 seconds first, so this runs before it checks.
        BucketListFragment2.deletionState = 1;
    }


    @Override public void onItemChecked( BucketListItem item )
    {
        AnalyticsLogger.logEvent( BucketListFragment2.TAG, "onBucketListItemChecked" );

        // Only the owner can check items off. The flag is flipped in place before the PUT, and the
        // response (case 4) then refreshes the row.
        if( fragment.isOwnList )
        {
            item.setCheckedOff(!item.isCheckedOff());

            fragment.updateBucketListItem( item.getId(), item );
        }
    }

}
