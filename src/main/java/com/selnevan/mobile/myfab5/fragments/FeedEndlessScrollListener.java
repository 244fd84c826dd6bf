/*
 * Loads more messages as the list nears its end. The base class decides when that happens, and
 * onLoadMore asks MessagesFragment for the page that starts after the items received so far.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selnevan.mobile.myfab5.base.EndlessScrollListener;

import java.util.HashMap;

class FeedEndlessScrollListener extends EndlessScrollListener {

    final MessagesFragment messagesFragment;

    FeedEndlessScrollListener(MessagesFragment messagesFragment, LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.messagesFragment = messagesFragment;
    }

    @Override
    public void onLoadMore() {
        HashMap hashMap = new HashMap<>();
        // The offset is sent as a string; for example, 20 messages received gives offset "20".
        hashMap.put("offset", "" + this.messagesFragment.pageStats.getDataReceived());
        this.messagesFragment.loadMessages(hashMap);
    }

    /**
     * Left empty, which replaces whatever the base class does on scroll-state changes.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
