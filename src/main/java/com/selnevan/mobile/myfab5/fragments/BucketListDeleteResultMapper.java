/*
 * Turns the raw response of a bucket list delete request into an Identifiable tagged 5, which
 * BucketListViewFragment.onObservationReceived handles by dismissing its progress dialog and
 * checking for HTTP 200.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class BucketListDeleteResultMapper implements Func1<Response, Observable<Identifiable>> {

    final BucketListViewFragment fragment;

    BucketListDeleteResultMapper(BucketListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<Identifiable> call(Response response) {
        return ModelHelper.wrapResponse(5, response);
    }
}
