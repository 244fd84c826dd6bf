/*
 * Sleeps four seconds off the main thread after a swipe-delete, then posts a ClearDeletionRunnable
 * to the list view so the delete runs on the main thread; a failed sleep or a null view drops it.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.Selection;

class DeleteTimerRunnable implements Runnable {
	final SwipeActionListener listener;
	final Selection selection;
	DeleteTimerRunnable(SwipeActionListener listener, Selection selection) {
		this.listener = listener;
		this.selection = selection;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(4000);
		} catch (Exception e) {
			return;
		}
		if (listener.fragment.recyclerView != null) {
			listener.fragment.recyclerView.post(new ClearDeletionRunnable(this));
		}
	}
}
