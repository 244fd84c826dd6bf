/*
 * Handles a click on a location row of LocationRankingAdapter by passing its Location to the
 * adapter's RankingsCallback and then logging an analytics event named after the class of the
 * adapter's context.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.location.Location;

class LocationClickListener implements RankingRowListener2 {

    final LocationRankingAdapter adapter;
    final Location location;

    LocationClickListener(LocationRankingAdapter adapter, Location location) {
        this.adapter = adapter;
        this.location = location;
    }

    @Override
    public void onHeaderClick() {
        // Not the header row.
    }

    @Override
    public void onRowClick() {

        adapter.getCallback().onLocationSelected(location);
        // Uses the context that inflateViewHolder saved, which is always set because every
        // clickable holder is created there.
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onRankingClicked()");
    }
}
