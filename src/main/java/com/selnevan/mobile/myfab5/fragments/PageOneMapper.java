/*
 * Wraps a Retrofit response through ModelHelper under id 1, the id
 * FinalizeSignUpFragment.onObservationReceived handles after the flatMap in signUp; call casts its
 * raw input, so non-Response input throws.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class PageOneMapper implements Func1 {
    final FinalizeSignUpFragment fragment;

    PageOneMapper(FinalizeSignUpFragment fragment) {
        this.fragment = fragment;
    }

    public Observable<Identifiable> mapResponse(Response response) {
        return ModelHelper.wrapResponse(1, response);
    }

    @Override
    public Object call(Object from) {
        return mapResponse((Response) from);
    }
}
