/*
 * Receives the result of BaseActivity.flagPhoto. Each response shows a photo-flagged toast, and
 * any failure, including the 12 second timeout, opens the activity's network error dialog.
 */
package com.selnevan.mobile.myfab5.base;

import android.widget.Toast;

import com.selnevan.mobile.R;

import retrofit.client.Response;

import rx.Subscriber;

class PhotoFlagSubscriber extends Subscriber<Response> {

    BaseActivity activity;

    PhotoFlagSubscriber(BaseActivity activity) {

        this.activity = activity;
    }

    public void showFlaggedToast(Response response) {

        Toast.makeText(activity, R.string.photo_flagged, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {

        activity.showNetworkError();
    }

    @Override
    public void onNext(final Response response) {

        showFlaggedToast(response);
    }
}
