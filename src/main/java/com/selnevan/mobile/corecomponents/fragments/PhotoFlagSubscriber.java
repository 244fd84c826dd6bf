/*
 * Receives the result of BaseActivity.flagPhoto: a response shows a short photo-flagged toast, and
 * an error opens the activity's network error dialog.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.widget.Toast;

import com.selnevan.mobile.corecomponents.StringResources;

import retrofit.client.Response;

import rx.Subscriber;

class PhotoFlagSubscriber extends Subscriber {

    final BaseActivity activity;

    PhotoFlagSubscriber(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(Object o) {
        // The response body is not inspected; any emitted Response counts as success.
        onFlagged((Response) o);
    }

    @Override
    public void onError(Throwable e) {
        activity.showNetworkError();
    }

    public void onFlagged(Response response) {
        Toast.makeText(activity, StringResources.photo_flagged, Toast.LENGTH_SHORT).show();
    }
}
