/*
 * Pages the search results list and ties the FAB to scroll direction. When the base
 * EndlessScrollListener asks for more, it requests the next page from the fragment's current
 * query. On each scroll it hides or shows the FAB.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.EndlessScrollListener;

import java.util.HashMap;

class SearchScrollListener extends EndlessScrollListener {
    final SearchResultsFragment fragment;
    final FloatingActionButton fab;

    SearchScrollListener(SearchResultsFragment fragment, LinearLayoutManager layoutManager, FloatingActionButton fab) {
        super(layoutManager);
        this.fragment = fragment;
        this.fab = fab;
    }

    /**
     * The offset is the count of results already received. For example, after 20 results the map
     * gets "offset" = "20", so the next page starts after them.
     */
    @Override
    public void onLoadMore() {
        ((BaseActivity) fragment.getActivity()).setProgressVisible(true);
        HashMap map = fragment.searchQuery.toHashMap(fragment.getContext());

        map.put("offset", fragment.pageStats.getDataReceived() + "");
        fragment.loadResults(map);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The base class handles scrolling first, so end-of-list detection still runs. A dy of 0
        // leaves the FAB as it is.
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            fab.hide();
        } else if (dy < 0) {
            fab.show();
        }
    }
}
