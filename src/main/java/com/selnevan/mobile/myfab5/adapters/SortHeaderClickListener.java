/*
 * Handles a click on the header row of LocationRankingAdapter by asking its RankingsCallback to
 * sort, and ignores row clicks.
 */
package com.selnevan.mobile.myfab5.adapters;

class SortHeaderClickListener implements RankingRowListener2 {

    final LocationRankingAdapter adapter;

    SortHeaderClickListener(LocationRankingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onHeaderClick() {
        adapter.getCallback().onSortRequested();
    }

    @Override
    public void onRowClick() {
        // Not a location row.
    }
}
