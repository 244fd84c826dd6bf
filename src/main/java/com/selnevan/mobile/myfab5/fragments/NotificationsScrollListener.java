/*
 * Endless-scroll hook that asks the fragment for the next page, using the number of items received
 * so far as the offset.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selnevan.mobile.myfab5.base.EndlessScrollListener;

class NotificationsScrollListener extends EndlessScrollListener {

    final NotificationsFragment fragment;

    NotificationsScrollListener(NotificationsFragment fragment, LinearLayoutManager llm) {
        super(llm);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadNotifications(fragment.pageStats.getDataReceived());
    }

    /**
     * Overridden with an empty body, so scroll-state changes do nothing here, while scroll deltas
     * still reach the base class through onScrolled.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
