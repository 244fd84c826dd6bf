/*
 * Opens a business social link through the host activity when its row is clicked and ignores null
 * or empty links; the host must be a BaseActivity for the cast to succeed.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

import com.selnevan.mobile.myfab5.base.BaseActivity;

class BusinessLinkClickListener implements View.OnClickListener {
  final BusinessDetailsDialog dialog;
  final String                link;

  BusinessLinkClickListener(final BusinessDetailsDialog dialog, final String link) {
    this.dialog = dialog;
    this.link = link;
  }

  @Override public void onClick(final View v) {
    if ((this.link != null) && (!this.link.equals(""))) {
      ((BaseActivity) dialog.getActivity()).openUrl(link);
    }
  }
}
