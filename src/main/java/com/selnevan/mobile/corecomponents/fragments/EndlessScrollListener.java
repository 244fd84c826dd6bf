/*
 * Counts rows on each scroll and calls onLoadMore when few remain below the visible ones; loading
 * and previousTotal keep one request per page, and reset starts the count over.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once the last visible row comes within a few rows of the end. After a
 * request it waits until the list has grown before it asks again, so a page is asked for once.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int previousTotal = 0;
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore();

    /**
     * For a list that starts again from its first page.
     */
    public void reset() {
        previousTotal = 0;
        loading = true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // The first page is asked for when the list is set up; the rows shown till it comes (its
        // loading row) are not a page.
        if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter
                && ((BaseRecyclerAdapter) recyclerView.getAdapter()).isEnabled()) {
            return;
        }
        // A grown list means the asked-for page arrived, so asking is allowed again; loading
        // starts true with previousTotal 0, so the first non-empty list unlocks it.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // With VISIBLE_THRESHOLD 5: a total of 40, 10 visible and first visible 26 gives 30 <= 31,
        // so the next page is asked for.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            loading = true;
            onLoadMore();
        }
    }
}
