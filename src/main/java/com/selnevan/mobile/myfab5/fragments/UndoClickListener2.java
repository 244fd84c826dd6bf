/*
 * Undoes a swipe-delete when the snackbar's undo action is tapped: it sets the shared
 * deletionState to 0 so the pending timer skips the server delete, and puts the selection back at
 * its old adapter position.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.corecomponents.model.Selection;

class UndoClickListener2 implements View.OnClickListener {
	final SwipeActionListener listener;
	final int position;
	final Selection selection;

	UndoClickListener2(SwipeActionListener listener, int pos, Selection selection) {
		this.listener = listener;
		this.position = pos;
		this.selection = selection;
	}

	@Override
	public void onClick(View v) {
		listener.fragment.deletionState = 0;
		listener.fragment.selections.add(position, selection);
		// notify the item added to recycler adapter
		((BaseWrapperAdapter) listener.fragment.recyclerView.getAdapter()).getWrappedAdapter().notifyItemInserted(position);
	}
}
