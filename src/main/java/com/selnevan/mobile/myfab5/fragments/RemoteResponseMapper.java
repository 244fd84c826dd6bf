/*
 * Rx mapper turning a raw Retrofit Response into an observable via ModelHelper.wrapResponse with
 * code 5, the same code OwnerResponseMapper passes.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class RemoteResponseMapper implements Func1 {
    final RankingFragment2 fragment;

    RemoteResponseMapper(RankingFragment2 fragment) {
        this.fragment = fragment;
    }

    public Observable<Identifiable> mapResponse(Response response) {
        return ModelHelper.wrapResponse(5, response);
    }

    /**
     * The emitted item must be a retrofit Response or the cast throws ClassCastException.
     */
    @Override
    public Object call(Object o) {
        return mapResponse((Response) o);
    }
}
