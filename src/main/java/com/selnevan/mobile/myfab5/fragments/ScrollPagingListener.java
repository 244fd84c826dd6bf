/*
 * Attached to the fragment's RecyclerView. The base class decides when the end of the list is near
 * and then calls onLoadMore, which pages using the count already received.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.myfab5.base.EndlessScrollListener;

/**
 * Loads the discover page after the results already held, and hides the FAB while scrolling down.
 */
class ScrollPagingListener extends EndlessScrollListener {
    final BestOfFragment fragment;
    final FloatingActionButton fab;

    ScrollPagingListener(BestOfFragment fragment, LinearLayoutManager layoutManager, FloatingActionButton fab) {
        super(layoutManager);
        this.fragment = fragment;
        this.fab = fab;
    }

    @Override
    public void onLoadMore() {
        // The received count is the next offset: with 20 results held, the request starts at 20.
        fragment.loadPage(fragment.pageStats.getDataReceived());
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The base class must still see every scroll to detect the end of the list. After that the
        // FAB is toggled by direction, and a dy of 0 leaves it as it is.
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            fab.hide();
        } else if (dy < 0) {
            fab.show();
        }
    }
}
