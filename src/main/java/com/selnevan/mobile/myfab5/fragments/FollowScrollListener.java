/*
 * The endless-scroll base class calls onLoadMore, and this subclass turns that into an offset
 * request on the follow list.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.LinearLayoutManager;

import com.selnevan.mobile.myfab5.base.EndlessScrollListener;

/**
 * Asks the follow list for the page after the users already shown.
 */
class FollowScrollListener extends EndlessScrollListener {
    final FollowListFragment fragment;

    FollowScrollListener(FollowListFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    /**
     * Nothing is asked before the first page has arrived, which the list is still loading.
     */
    @Override
    public void onLoadMore() {
        // The offset is the number of users already held. Example: after a first page of 20, the
        // next request asks for offset "20".
        if (fragment.getUserCount() > 0) fragment.loadUsers(fragment.getUserCount());
    }
}
