/*
 * Each profile list gets its own listener. The secondary flag, fixed at construction, chooses
 * which of the fragment's page counters and loaders are used, so the two lists page independently.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.LinearLayoutManager;

import com.selnevan.mobile.myfab5.base.EndlessScrollListener;

/**
 * Asks a profile tab for the page after the items already received, of its primary or its
 * secondary list.
 */
class UserListScrollListener extends EndlessScrollListener {
    final BaseUserListFragment fragment;
    final boolean secondary;

    UserListScrollListener(BaseUserListFragment fragment, LinearLayoutManager layoutManager, boolean secondary) {
        super(layoutManager);
        this.fragment = fragment;
        this.secondary = secondary;
    }

    /**
     * Nothing is asked before the first page has arrived: the loading row alone would otherwise
     * ask for that page a second time.
     */
    @Override
    public void onLoadMore() {
        if (secondary) {
            // The received count is the offset: with 25 secondary items held, the next request
            // starts at 25, and with 0 nothing is asked.
            if (fragment.secondaryPageStats.getDataReceived() > 0) fragment.loadSecondaryPage(fragment.secondaryPageStats.getDataReceived());
        } else {
            if (fragment.pageStats.getDataReceived() > 0) fragment.loadPage(fragment.pageStats.getDataReceived());
        }
    }
}
