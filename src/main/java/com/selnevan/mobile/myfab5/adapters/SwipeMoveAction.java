/*
 * Handles a move swipe on a business row. It takes the swiped selection out of the adapter's list,
 * renumbers the rest and notifies the adapter of the removal. It then reports the selection to the
 * listener together with the current ranked flag.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.selnevan.mobile.corecomponents.model.Selection;

import java.util.ArrayList;

class SwipeMoveAction extends SwipeResultActionMoveToSwipedDirection {
    private int position;
    private RankingBusinessSortAdapter adapter;

    public SwipeMoveAction(int position, RankingBusinessSortAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    protected void onCleanUp() {
        super.onCleanUp();
        adapter = null;
    }

    @Override
    protected void onPerformAction() {
        super.onPerformAction();

        ArrayList<Selection> items = adapter.selections;
        Selection selection = items.get(position);
        items.remove(position);
        // Renumbering after the removal closes the gap. Removing index 1 of four ranked entries
        // leaves placements 1, 2 and 3.
        for (int i = 0; i < items.size(); i ++ ) {
            items.get(i).setPlacement(adapter.ranked ? i + 1 : i + 6);
        }
        adapter.notifyItemRemoved(position);
        if (adapter.listener != null) {
            adapter.getCallbacks().onSelectionMoved(selection, adapter.ranked);
        }
    }
}
