/*
 * Runnable posted after a delete that forwards the removal to the parent ranking fragment once the
 * undo window has passed.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.Selection;

class DelayedRemoveTask implements Runnable {

    final SelectionListListener listener;
    final Selection selection;
    final int position;

    DelayedRemoveTask(SelectionListListener listener, Selection selection, int position){

        this.listener = listener;
        this.selection = selection;
        this.position = position;
    }

    @Override
    public void run() {

        // The undo action sets this to 0, and in that case the delete is not forwarded.
        if (SelectionListFragment.pendingUndo == 1) {
            ((RankingFragment2) listener.host.getParentFragment()).onSelectionDeleted(selection, position);
        }
    }
}
