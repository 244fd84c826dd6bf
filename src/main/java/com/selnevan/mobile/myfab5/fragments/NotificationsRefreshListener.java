package com.selnevan.mobile.myfab5.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class NotificationsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final NotificationsFragment fragment;

    NotificationsRefreshListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // -10 marks a refresh, so the next response restarts the list.
        fragment.pageStats.setApiOffset(-10);
        // Offset 0 requests the first page, and addNotifications then replaces the list.
        fragment.loadNotifications(0);
    }
}
