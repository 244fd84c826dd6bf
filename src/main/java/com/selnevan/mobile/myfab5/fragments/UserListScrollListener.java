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

    @Override
    public void onLoadMore() {
        if (secondary) {
            fragment.loadSecondaryPage(fragment.secondaryPageStats.getDataReceived());
        } else {
            fragment.loadPage(fragment.pageStats.getDataReceived());
        }
    }
}
