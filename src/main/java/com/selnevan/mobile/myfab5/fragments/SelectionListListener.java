/*
 * Adapter callbacks for a SelectionListFragment, mostly forwarded to its parent RankingFragment2
 * or its RankingActivity. Deletion is handled here: the item leaves the local list at once and a
 * snackbar offers undo. A DelayedRemoveTask posted for 4000 ms later forwards the delete to the
 * parent unless undo was tapped, which is tracked through SelectionListFragment.pendingUndo.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.RankingBusinessSortListener;

import java.util.ArrayList;

class SelectionListListener implements RankingBusinessSortListener {

    final SelectionListFragment host;

    SelectionListListener(SelectionListFragment host) {

        this.host = host;
    }

    @Override
    public void onOrderChanged() {

        ((RankingFragment2) host.getParentFragment()).onOrderChanged();
    }

    @Override
    public void openPhotos(int startingPhotoPosition, ArrayList<Photo> photos) {

        ((RankingActivity)host.getActivity()).openPhotos(startingPhotoPosition, photos);
    }

    @Override
    public void onSelectionClicked(Selection selection) {

        // Clicks are ignored unless the hosting activity is a RankingActivity.
        if(host.getActivity() instanceof RankingActivity){

            ((RankingFragment2) host.getParentFragment()).onSelectionClicked(selection);
        }
    }

    @Override
    public void onSelectionDeleted(Selection selection, int position) {

        // remove returns false when no equal selection is in the list, and then a failure toast is
        // shown instead.
        if (host.selections.remove(selection)) {

            //remove the item from recyclerview
            ((BaseWrapperAdapter) host.recyclerView.getAdapter()).getWrappedAdapter().notifyItemRemoved(position);
            // Reset to 1 so an undo tapped for an earlier delete does not cancel this one.
            SelectionListFragment.pendingUndo = 1;

            Snackbar.make(((RankingActivity)host.getActivity()).getCoordinatorLayout(), R.string.deleted, Snackbar.LENGTH_LONG)
                    .setAction(R.string.undo, new UndoClickListener(this, position, selection))
                    .show();

            if (host.recyclerView != null) {

                // After 4000 ms the task forwards the delete to the parent only if undo has not
                // been tapped, and it is not posted when the RecyclerView is gone.
                host.recyclerView.postDelayed(new DelayedRemoveTask(this, selection, position), 4000L);
            }

        } else {

            Toast.makeText(host.getActivity(), R.string.delete_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSelectionMoved(Selection selection, boolean lastToFirst) {

        ((RankingFragment2) host.getParentFragment()).onSelectionMoved(selection, lastToFirst);
    }

    @Override
    public void onAddToBucketList(final Business business, final Photo photo) {

        ((RankingFragment2) host.getParentFragment()).onAddToBucketList(business, photo);
    }
}
