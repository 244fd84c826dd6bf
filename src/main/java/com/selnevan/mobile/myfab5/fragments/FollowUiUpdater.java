/*
 * Posted to the UI thread by FollowUserMapper; redraws the followed user's row in the search
 * fragment's user list adapter.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.myfab5.adapters.UserListAdapter;

class FollowUiUpdater implements Runnable{
    final FollowUserMapper mapper;

    FollowUiUpdater(FollowUserMapper mapper){
        this.mapper = mapper;
    }

    @Override
    public void run(){
        ((UserListAdapter) mapper.fragment.recyclerView.getAdapter()).refreshUser(mapper.user);
    }
}
