/*
 * Ties a selection row's taps to one Selection: each callback passes the needed part of it to the
 * SelectionAdapter's listener, then logs an analytics event named by the adapter's context class
 * and the callback. The listener call comes first, so if it throws, no event is logged.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.Selection;

class SelectionClickHandler implements SelectionActionListener {
    final SelectionAdapter adapter;
    final Selection selection;

    SelectionClickHandler(SelectionAdapter adapter, Selection selection) {
        this.adapter = adapter;
        this.selection = selection;
    }

    @Override
    public void onUserClicked() {
        adapter.getListener().openUser(selection.getUser());
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onUserClicked()");
    }

    @Override
    public void onSelectionClicked() {
        adapter.getListener().openSelection(selection);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onSelectionClicked()");
    }

    @Override
    public void onRankingClicked() {
        // Needs the category, the business's location and the user; a selection without a business
        // or geo throws here before the event is logged.
        adapter.getListener().openRanking(selection.getCategory(), selection.getBusiness().getGeo().getLocation(), selection.getUser());
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onRankingClicked()");
    }
}
