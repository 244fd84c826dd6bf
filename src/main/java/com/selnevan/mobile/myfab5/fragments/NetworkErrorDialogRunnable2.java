/*
 * Builds and shows a "network error" alert with a single dismiss button, using the fragment's
 * activity as the context. ProfileFragment.showNetworkError runs it on the UI thread.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.selnevan.mobile.R;

class NetworkErrorDialogRunnable2 implements Runnable {
  final Fragment fragment;

  NetworkErrorDialogRunnable2(Fragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    // Any exception while building or showing the dialog, for example with no activity attached,
    // is printed rather than propagated.
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
      builder.setPositiveButton(R.string.dismiss, new DismissDialogListener(this));
      builder.setTitle(R.string.network_error);
      builder.create().show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
