/*
 * Posted to the UI thread by FollowUserMapper so the search list's adapter redraws the user whose
 * follow flag was just updated.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.myfab5.adapters.UserListAdapter;

class FollowUpdateRunnable implements Runnable {

    final FollowUserMapper mapper;

    FollowUpdateRunnable(FollowUserMapper mapper) {
      this.mapper = mapper;
    }

    @Override
    public void run() {
      ((UserListAdapter) this.mapper.dialog.recyclerView
          .getAdapter())
          .refreshUser(this.mapper.user);
    }

  }
