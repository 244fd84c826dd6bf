/*
 * Passes a tap on one category row to the adapter's RankingActionListener with that row's
 * Selection. It then logs an analytics event named after the adapter's context class.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.Selection;

class CategoryRowActionListener implements RowClickListener {
    final RankingCategoryPickAdapter adapter;
    final Selection selection;

    CategoryRowActionListener(RankingCategoryPickAdapter adapter, Selection selection) {
        this.adapter = adapter;
        this.selection = selection;
    }

    @Override
    public void onItemClick() {
        adapter.getCallbacks().onSelectionClicked(selection);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onSelectionClicked()");
    }
}
