/*
 * Builds and shows the network error dialog for BaseActivity.showNetworkError, with a go back and
 * a dismiss button.
 */
package com.selnevan.mobile.myfab5.base;

import android.support.v7.app.AlertDialog;

import com.selnevan.mobile.R;

class NetworkErrorRunnable implements Runnable {

    BaseActivity activity;

    NetworkErrorRunnable(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        // Uses the activity's networkErrorDialog field so that repeated errors show one dialog. A
        // new dialog is built only when none exists or the last one was closed.
        if (activity.networkErrorDialog == null || !activity.networkErrorDialog.isShowing()) {

            try {

                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setNegativeButton(R.string.go_back,
                        new GoBackListener(this));
                builder.setPositiveButton(R.string.dismiss, new DismissErrorListener(this));
                builder.setTitle(R.string.network_error);
                activity.networkErrorDialog = builder.create();
                activity.networkErrorDialog.show();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
