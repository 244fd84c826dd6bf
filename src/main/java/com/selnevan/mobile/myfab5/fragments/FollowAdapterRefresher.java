/*
 * Posted to the UI thread after a follow request made from UserListFragment; redraws the user's
 * row, but skips this when the recycler view is null.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.myfab5.adapters.UserListAdapter;

class FollowAdapterRefresher implements Runnable{
    final FollowResultMapper mapper;

    FollowAdapterRefresher(FollowResultMapper mapper){
        this.mapper = mapper;
    }

    @Override
    public void run() {
        if(mapper.fragment.recyclerView != null) {
            ((UserListAdapter) mapper.fragment.recyclerView.getAdapter()).refreshUser(mapper.user);
        }
    }
}
