package com.selnevan.mobile.myfab5.base;

import android.support.v7.app.x;

import com.selnevan.mobile.R;

class NetworkErrorRunnable implements Runnable {

    BaseActivity activity;

    NetworkErrorRunnable(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        if (activity.networkErrorDialog == null || !activity.networkErrorDialog.isShowing()) {

            try {

                final x builder = new x(activity);
                builder.b(R.string.go_back,
                        new GoBackListener(this));
                builder.a(R.string.dismiss, new DismissErrorListener(this));
                builder.a(R.string.network_error);
                activity.networkErrorDialog = builder.b();
                activity.networkErrorDialog.show();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
