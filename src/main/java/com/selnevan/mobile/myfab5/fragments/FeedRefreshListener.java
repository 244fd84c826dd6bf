/*
 * Pull-to-refresh on the messages feed: requests messages from offset 0 with the stored access key
 * and sets the page offset to -10.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import java.util.HashMap;

class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MessagesFragment messagesFragment;

    FeedRefreshListener(MessagesFragment messagesFragment) {
        this.messagesFragment = messagesFragment;
    }

    @Override
    public void onRefresh() {
        HashMap<String, String> hashMap = new HashMap<>();
        // When no key is stored, the literal text "null" is sent.
        hashMap.put("accessKey", messagesFragment.getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE).getString("MF5_ACCESS_KEY", "null"));
        hashMap.put("offset", "0");
        this.messagesFragment.pageStats.setApiOffset(-10);
        this.messagesFragment.loadMessages(hashMap);
    }
}
