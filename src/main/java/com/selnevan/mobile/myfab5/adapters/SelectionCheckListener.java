package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.Selection;

/**
 * Reports the value the holder passes in, together with the selection, through the adapter's
 * ranking listener.
 */
class SelectionCheckListener implements CheckedChangeListener {
    final RankingPublishAdapter owner;
    final Selection selection;

    SelectionCheckListener(RankingPublishAdapter owner, Selection selection) {
        this.owner = owner;
        this.selection = selection;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        owner.getRankingListener().onSelectionChecked(selection, checked);
    }
}
