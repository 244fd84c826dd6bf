/*
 * Serves as an RxJava flatMap step. It turns a raw Retrofit response into an Identifiable through
 * ModelHelper.wrapResponse with id 2, so the fragment's single observer can route it apart from
 * other tagged replies.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * Tags the discover preference response with id 2; BestOfFragment reads it back from the first
 * metadata entry.
 */
class ResponseFunc implements Func1<Response, Observable<Identifiable>> {
    final BestOfFragment fragment;

    ResponseFunc(BestOfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<Identifiable> call(Response response) {
        return ModelHelper.wrapResponse(2, response);
    }
}
