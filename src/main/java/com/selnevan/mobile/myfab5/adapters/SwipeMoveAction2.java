/*
 * Swipe result that moves a row out in the swiped direction and, when the action runs, reports the
 * Selection at its stored position to the owner's callbacks as moved.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.selnevan.mobile.corecomponents.model.Selection;

class SwipeMoveAction2 extends SwipeResultActionMoveToSwipedDirection {
    private RankingCategoryPickAdapter owner;
    private int position;

    public SwipeMoveAction2(int position, RankingCategoryPickAdapter owner) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    protected void onCleanUp() {
        super.onCleanUp();
        // clear the references
        owner = null;
    }

    @Override
    protected void onPerformAction() {
        super.onPerformAction();

        // The position must still index owner.selections when the action runs; the lookup happens
        // even if no listener is set.
        Selection selection = owner.selections.get(position);

        if (owner.listener != null) {
            owner.getCallbacks().onSelectionMoved(selection);
        }
    }
}
