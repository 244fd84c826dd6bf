/*
 * Undo action for a deleted selection. It sets the pending flag to 0 so the delayed task skips the
 * delete, puts the selection back at its old index and refreshes the whole list.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.corecomponents.model.Selection;

class UndoClickListener implements View.OnClickListener {

    final SelectionListListener listener;
    final int position;
    final Selection selection;

    UndoClickListener(SelectionListListener listener, int position, Selection selection){

        this.listener = listener;
        this.position = position;
        this.selection = selection;
    }

    @Override
    public void onClick(View v) {

        SelectionListFragment.pendingUndo = 0;

        // add(position, selection) shifts later items down by one, so a selection deleted at index
        // 2 reappears at index 2.
        listener.host.selections.add(position, selection);
        ((BaseWrapperAdapter) listener.host.recyclerView.getAdapter()).getWrappedAdapter().notifyDataSetChanged();
    }
}
