/*
 * Turns the raw Retrofit response from sending feedback into an Identifiable stream through
 * ModelHelper.wrapResponse. It passes 0, the value FeedbackFragment.onObservationReceived handles.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class FeedbackResponseMapper implements Func1<Response, Observable<Identifiable>> {
    final FeedbackFragment fragment;

    FeedbackResponseMapper(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<Identifiable> call(Response response) {
        return ModelHelper.wrapResponse(0, response);
    }
}
