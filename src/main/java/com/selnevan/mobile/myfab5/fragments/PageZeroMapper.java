/*
 * Wraps a Retrofit response through ModelHelper under id 0 for CategoryChooserFragment; as a raw
 * Func1, call casts its input to Response, so any other input throws ClassCastException.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class PageZeroMapper implements Func1 {
    final CategoryChooserFragment fragment;

    PageZeroMapper(CategoryChooserFragment fragment) {
        this.fragment = fragment;
    }

    public Observable<Identifiable> mapResponse(Response response) {
        return ModelHelper.wrapResponse(0, response);
    }

    @Override
    public Object call(Object from) {
        return mapResponse((Response) from);
    }
}
