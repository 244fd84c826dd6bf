/*
 * Tracks swipe gestures on the refresh layout by clearing the fragment's canLoad flag when a swipe
 * starts and setting it again when the swipe finishes.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.LoadingCallback;

class NotificationsSwipeListener implements LoadingCallback {

    final NotificationsFragment fragment;

    NotificationsSwipeListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStarted() {
        if (fragment.canLoad) {
            fragment.canLoad = false;
        }
    }

    @Override
    public void onLoadFinished() {
        fragment.canLoad = true;
    }
}
