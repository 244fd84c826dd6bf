/*
 * Handles click, swipe and check events on bucket list rows, working through the fragment it
 * holds. A click opens the item's plan in BucketListActivity. A swipe removes the row locally at
 * once, offers undo in a Snackbar and starts a 4-second UndoTimeoutRunnable. The static
 * deletionState is shared with UndoDeleteClickListener and the fragment, and decides whether the
 * server deletion then goes ahead. A check flips the item's checked flag and sends the item to the
 * server.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.adapters.BucketListItemAdapter;
import com.selnevan.mobile.myfab5.adapters.BucketListItemListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;

//BucketListItem actions
class BucketListItemActionListener implements BucketListItemListener {

    final BucketListViewFragment fragment;

    BucketListItemActionListener(BucketListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(BucketListItem item) {
        AnalyticsLogger.logEvent(BucketListViewFragment.TAG, "onBucketListItemClicked");

        ((BucketListActivity) fragment.getActivity()).showPlan(item);
    }

    @Override
    public void onItemSwiped(BucketListItem item, int position) {
        AnalyticsLogger.logEvent(BucketListViewFragment.TAG, "onBucketListItemRemoved");

        // The RecyclerView's adapter is the swipe manager's wrapper, so the item adapter is
        // reached through getWrappedAdapter.
        BaseWrapperAdapter wrapperAdapter = (BaseWrapperAdapter) fragment.recyclerView.getAdapter();
        BucketListItemAdapter adapter = (BucketListItemAdapter) wrapperAdapter.getWrappedAdapter();

        // The row is animated out, undo is offered and the timer is started only when the adapter
        // actually removed the item.
        if (adapter.removeItem(item)) {
            adapter.notifyItemRemoved(position);

            Snackbar.make(
                    ((BaseActivity) fragment.getActivity()).getCoordinatorLayout(),
                    R.string.deleted,
                    Snackbar.LENGTH_LONG
            ).setAction(
                    R.string.undo,
                    new UndoDeleteClickListener(this, position, item)
            ).show();

            // The timer sleeps first, so the state set just below is in place before it wakes.
            new Thread(new UndoTimeoutRunnable(this, item)).start();

            // deletionState is static and shared by every pending swipe: an undo on one item also
            // blocks any other timer still waiting, until the next swipe sets it back to 1.
            BucketListViewFragment.deletionState = 1;
        } else {
            Toast.makeText(fragment.getActivity(), R.string.delete_failed, Toast.LENGTH_SHORT).show();

            // After a failed removal, removeBucketListItem skips server deletions until the next
            // successful swipe.
            BucketListViewFragment.deletionState = 0;
        }
    }

    @Override
    public void onItemChecked(BucketListItem item) {
        AnalyticsLogger.logEvent(BucketListViewFragment.TAG, "onBucketListItemChecked");

        // Users who can't edit get no toggle and no request; the click is only logged.
        if (fragment.canEdit) {
            item.setCheckedOff(!item.isCheckedOff());

            fragment.setItemChecked(item.getId(), item);
        }
    }
}
