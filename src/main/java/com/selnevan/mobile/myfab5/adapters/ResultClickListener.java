/*
 * Connects the clicks on one result card to the adapter's SearchListener, either opening the
 * result's business or sending its searched rank's category; business clicks are also logged for
 * analytics.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.SearchResult;

class ResultClickListener implements BusinessListener2 {

    final SearchResultsAdapter2 adapter;
    final SearchResult result;

    ResultClickListener(SearchResultsAdapter2 adapter, SearchResult result) {

        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public void onBusinessClicked() {

        adapter.getListener().onBusinessSelected(result.getBusiness());

        // Make sure we log an event for analytics.
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onBusinessClicked()");
    }

    @Override
    public void onCategoryClicked() {

        // This is only reached from the cancel button, which bindResult makes visible only when
        // the result has a searched rank.
        adapter.getListener().onCategoryClicked(result.getSearchedRank().getCategory());
    }
}
