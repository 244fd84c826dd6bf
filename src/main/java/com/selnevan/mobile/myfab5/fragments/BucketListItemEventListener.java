/*
 * Reacts to the three item events of the bucket list screen, logging each one first. A click asks
 * the hosting BucketListActivity to show a plan for the item. A swipe removes the item from the
 * adapter, updates the list and offers an undo. A check toggles the item's checked-off flag. The
 * swipe path reaches the real adapter through a swipe wrapper, so the recycler view's adapter must
 * be a BaseWrapperAdapter around a BucketListItemAdapter.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.adapters.BucketListItemAdapter;
import com.selnevan.mobile.myfab5.adapters.BucketListItemListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;

class BucketListItemEventListener implements BucketListItemListener {

    final BucketListItemsFragment fragment;

    BucketListItemEventListener(BucketListItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(BucketListItem item) {

        AnalyticsLogger.logEvent(BucketListItemsFragment.TAG, "onBucketListItemClicked");

        // The cast assumes the fragment sits in a BucketListActivity; any other host throws
        // ClassCastException.
        BucketListActivity activity = (BucketListActivity)fragment.getActivity();
        activity.showPlan(item);
    }

    @Override
    public void onItemSwiped(BucketListItem item, int position) {

        AnalyticsLogger.logEvent(BucketListItemsFragment.TAG, "onBucketListItemRemoved");

        BaseWrapperAdapter swipeAdapter = (BaseWrapperAdapter)fragment.recyclerView.getAdapter();
        RecyclerView.Adapter adapter = swipeAdapter.getWrappedAdapter();
        BucketListItemAdapter itemAdapter = ((BucketListItemAdapter)adapter);

        // Only a successful removal updates the view, and notifying the row at this position keeps
        // the list animation in step with the data.
        if (itemAdapter.removeItem(item)) {

            adapter.notifyItemRemoved(position);
            Snackbar deleteBar = Snackbar.make(((BaseActivity)(fragment.getActivity())).getCoordinatorLayout(), R.string.deleted, Snackbar.LENGTH_LONG);
            // The undo action receives the same position and item that were just removed.
            deleteBar.setAction(R.string.undo, new BucketListDeleteClickListener(this, position, item));
            deleteBar.show();

            // The delayed delete runs off the main thread. deletionState is static, so its value is
            // shared by every BucketListItemsFragment.
            Thread deleteThread = new Thread(new DelayedPostRunnable(this, item));
            deleteThread.start();
            BucketListItemsFragment.deletionState = 1;
        } else {

            Toast.makeText(fragment.getActivity(), R.string.delete_failed, Toast.LENGTH_SHORT).show();
            BucketListItemsFragment.deletionState = 0;
        }
    }

    @Override
    public void onItemChecked(BucketListItem item) {

        AnalyticsLogger.logEvent(BucketListItemsFragment.TAG, "onBucketListItemChecked");

        // Only the list's owner can toggle an item, and the flipped item is then passed to addItem
        // under its own id.
        if (fragment.isOwnList) {

            item.setCheckedOff(!item.isCheckedOff());
            fragment.addItem(item.getId(), item);
        }
    }
}
