/*
 * Pushes the user changed by a follow reply into the featured RankingAdapter; it runs on the UI
 * thread and is skipped once the fragment's view is gone.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.myfab5.adapters.RankingAdapter;

class FollowRefreshRunnable implements Runnable {

    final FollowResponseMapper mapper;

    FollowRefreshRunnable(FollowResponseMapper followResponseMapper) {
        this.mapper = followResponseMapper;
    }

    @Override
    public void run() {
        if (this.mapper.fragment.recyclerView != null) {
            ((RankingAdapter) this.mapper.fragment.recyclerView.getAdapter()).updateUser(this.mapper.user);
        }
    }
}
