/*
 * Back button handler for the bucket list dialog: it dismisses only when the fragment is showing
 * as a dialog, and it logs the dismissal in either case.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

class DismissClickListener3 implements View.OnClickListener {
  final BucketListCreateDialog outer;

  DismissClickListener3(final BucketListCreateDialog outer) {
    this.outer = outer;
  }

  @Override public void onClick(final View v) {
    if (outer.getDialog() != null) {
      outer.dismiss();
    }
    AnalyticsLogger.logEvent(BucketListCreateDialog.TAG, "Dismissed");
  }
}
