/*
 * Maps a response to a stream of one ObservationWrapper with id 1 without reading the response;
 * call casts its raw input to a Retrofit Response, so any other input throws ClassCastException.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.ObservationWrapper;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class ObservationWrapperMapper implements Func1 {
    final CategoryChooserFragment fragment;

    ObservationWrapperMapper(CategoryChooserFragment fragment) {
        this.fragment = fragment;
    }

    public Observable<Identifiable> mapResponse(Response response) {
        return Observable.just(new ObservationWrapper(1));
    }

    @Override
    public Object call(Object from) {
        return mapResponse((Response) from);
    }
}
