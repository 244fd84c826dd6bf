package com.selnevan.mobile.myfab5.fragments;

class ClearDeletionRunnable implements Runnable {
	final DeleteTimerRunnable task;

	ClearDeletionRunnable(DeleteTimerRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Runs on the main thread. deleteSelection sends the delete only if deletionState is still
		// 1.
		task.listener.fragment.deleteSelection(task.selection.getId());
	}
}
