/*
 * Receives the list adapter's item callbacks. Clicks and moves are forwarded to RankingActivity
 * when the fragment is attached to one. A swipe-delete removes the selection from the list at
 * once, shows an undo snackbar and starts a four-second DeleteTimerRunnable thread, and the server
 * delete follows only if deletionState is 1 when the timer fires.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.RankingActionListener;

class SwipeActionListener implements RankingActionListener {
	final RankingCategoryPickFragment fragment;

	SwipeActionListener(RankingCategoryPickFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelectionClicked(Selection selection) {
		if (fragment.getActivity() instanceof RankingActivity) {
			((RankingActivity) fragment.getActivity()).onSelectionClicked(selection);
		}
	}

	@Override
	public void onSelectionDeleted(final Selection selection, int adapterPosition) {
		// remove the item
		fragment.purgatory.add(selection);
		// remove returns false when the selection is not in the list; then nothing is removed from
		// the view, no timer starts and deletionState becomes 0.
		if (fragment.selections.remove(selection)) {
			((BaseWrapperAdapter) fragment.recyclerView.getAdapter()).getWrappedAdapter().notifyItemRemoved(adapterPosition);
			final View.OnClickListener listener = new UndoClickListener2(this, adapterPosition, selection);
			Snackbar.make(((RankingActivity) fragment.getActivity()).getCoordinatorLayout(), R.string.deleted, Snackbar.LENGTH_LONG)
				.setAction(R.string.undo, listener)
				.show();
			//only let a delete callback occur if the undo callback is not activated
			new Thread(new DeleteTimerRunnable(this, selection)).start();
			fragment.deletionState = 1;
			// A selection that is not from the API gets deletionState 0, so its timer ends without
			// a server call.
			if (!selection.isFromAPI()) {
				fragment.deletionState = 0;
			}
		} else {
			Toast.makeText(fragment.getActivity(), R.string.delete_failed, Toast.LENGTH_SHORT).show();
			fragment.deletionState = 0;
		}
	}

	@Override
	public void onSelectionMoved(Selection selection) {
		if (fragment.getActivity() instanceof RankingActivity) {
			((RankingActivity) fragment.getActivity()).onSelectionMoved(selection, false);
		}
	}
}
