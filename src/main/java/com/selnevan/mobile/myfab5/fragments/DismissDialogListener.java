/*
 * Closes the network-error alert when its positive button is pressed, by dismissing the dialog
 * passed to onClick.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final NetworkErrorDialogRunnable2 parent;

  DismissDialogListener(NetworkErrorDialogRunnable2 parent) {
    this.parent = parent;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
