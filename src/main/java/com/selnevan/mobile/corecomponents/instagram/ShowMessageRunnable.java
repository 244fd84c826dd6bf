/*
 * Builds and shows an alert titled with the given string resource, plus a dismiss button that
 * closes it; showMessageDialog runs it on the UI thread.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.support.v7.app.AlertDialog;

import com.selnevan.mobile.corecomponents.StringResources;

class ShowMessageRunnable implements Runnable {
    final PhotoPickerDialog2 fragment;
    final int messageResId;

    ShowMessageRunnable(PhotoPickerDialog2 fragment, int messageResId) {
        this.fragment = fragment;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        // Any exception while building or showing the alert is printed and dropped, so the message
        // simply does not appear.
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
            dialog.setPositiveButton(StringResources.dismiss, new DismissDialogListener(this));
            dialog.setTitle(messageResId);
            dialog.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
