/*
 * Redraws one user's row in the owning follow list's UserListAdapter. FollowToggleResponseMapper
 * posts it to the UI thread after it has updated that user's following flag.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.myfab5.adapters.UserListAdapter;

class FollowToggleUiUpdater implements Runnable {
  final FollowToggleResponseMapper handler;

  FollowToggleUiUpdater(FollowToggleResponseMapper handler) {
    this.handler = handler;
  }

  @Override public void run() {
    ((UserListAdapter) handler.owner.recyclerView.getAdapter()).refreshUser(handler.user);
  }
}
