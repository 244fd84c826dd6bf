/*
 * Keeps MessagesFragment's canLoad flag in step with swipe loads: it is cleared when a load starts
 * and set again when the load finishes.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.LoadingCallback;

class FeedScrollVisibilityListener implements LoadingCallback {

    final MessagesFragment messagesFragment;

    FeedScrollVisibilityListener(MessagesFragment messagesFragment) {
        this.messagesFragment = messagesFragment;
    }

    @Override
    public void onLoadStarted() {
        // The check only avoids rewriting a flag that is already false.
        if (this.messagesFragment.canLoad) {
            this.messagesFragment.canLoad = false;
        }
    }

    @Override
    public void onLoadFinished() {
        this.messagesFragment.canLoad = true;
    }
}
