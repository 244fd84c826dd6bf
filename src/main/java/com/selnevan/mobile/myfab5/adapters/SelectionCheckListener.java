package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.Selection;

/**
 * Keeps the selection's new state in the adapter, then reports the value the holder passes in,
 * together with the selection, through the adapter's ranking listener.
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
        // checked is the value before the tap.
        if (checked) {
            owner.checkedSelections.remove(selection);
        } else {
            owner.checkedSelections.add(selection);
        }
        owner.getRankingListener().onSelectionChecked(selection, checked);
    }
}
