/*
 * Rx mapper turning a raw Retrofit Response into an observable via ModelHelper.wrapResponse with
 * code 4; it differs from RemoteResponseMapper only in that code.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class ProfileResponseMapper implements Func1 {
    final RankingFragment2 fragment;

    ProfileResponseMapper(RankingFragment2 fragment) {
        this.fragment = fragment;
    }

    public Observable<Identifiable> mapResponse(Response response) {
        return ModelHelper.wrapResponse(4, response);
    }

    /**
     * The emitted item must be a retrofit Response or the cast throws.
     */
    @Override
    public Object call(Object o) {
        return mapResponse((Response) o);
    }
}
