/*
 * Opens the user search dialog only when the bucket list dialog's parent is a BucketListFragment,
 * BucketListViewFragment, BucketListDialog or RankingFragment2. Under any other parent the click
 * opens nothing, and the analytics event is logged on every click, whichever case applies.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.myfab5.fragments.BucketListFragment;
import com.selnevan.mobile.myfab5.fragments.BucketListViewFragment;
import com.selnevan.mobile.myfab5.fragments.RankingFragment2;

class UserSearchClickListener implements View.OnClickListener {
  final BucketListCreateDialog outer;

  UserSearchClickListener(final BucketListCreateDialog outer) {
    this.outer = outer;
  }

  @Override public void onClick(final View v) {
    if (outer.getParentFragment() instanceof BucketListFragment) {
      outer.showUserSearchDialog();
    } else if (outer.getParentFragment() instanceof BucketListViewFragment) {
      outer.showUserSearchDialog();
    } else if (outer.getParentFragment() instanceof BucketListDialog) {
      outer.showUserSearchDialog();
    } else if (outer.getParentFragment() instanceof RankingFragment2) {
      outer.showUserSearchDialog();
    }
    AnalyticsLogger.logEvent(BucketListCreateDialog.TAG, "showUserSearchDialog");
  }
}
