/*
 * Handles a delete swipe on a business row. It reads the swiped selection, renumbers every entry
 * still in the adapter's list, and reports the selection and its position to the listener. It does
 * not remove the entry from the list itself.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;
import com.selnevan.mobile.corecomponents.model.Selection;

import java.util.ArrayList;

class SwipeDeleteAction extends SwipeResultActionRemoveItem {
    private int position;
    private RankingBusinessSortAdapter adapter;

    public SwipeDeleteAction(int position, RankingBusinessSortAdapter adapter) {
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

        for (int i = 0; i < items.size(); i ++ ) {
            // Ranked lists number from 1 and unranked from 6, so index 0 gets 6.
            items.get(i).setPlacement(adapter.ranked ? i + 1 : i + 6);
        }
        if (adapter.listener != null) {
            adapter.getCallbacks().onSelectionDeleted(selection, position);
        }
    }
}
