package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.app.AlertDialog;

import com.selnevan.mobile.R;

class NetworkErrorDialogRunnable2 implements Runnable {
  final ProfileFragment fragment;

  NetworkErrorDialogRunnable2(ProfileFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Any exception while building or showing the dialog is printed, and no dialog appears.
   */
  @Override public void run() {
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
      builder.a(R.string.dismiss, new DismissDialogListener(this));
      builder.a(R.string.network_error);
      builder.b().show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
