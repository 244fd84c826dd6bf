/*
 * Rx mapper turning a raw Retrofit Response into an observable via ModelHelper.wrapResponse with
 * code 5, the same code RemoteResponseMapper passes.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class OwnerResponseMapper implements Func1 {
    final BucketListItemsFragment owner;

    OwnerResponseMapper(BucketListItemsFragment owner) {
        this.owner = owner;
    }

    public Observable<com.selnevan.mobile.corecomponents.interfaces.Identifiable> mapResponse(Response response) {
        return ModelHelper.wrapResponse(5, response);
    }

    /**
     * The input must be a retrofit Response or the cast throws.
     */
    @Override
    public Object call(Object o) {
        return mapResponse((Response) o);
    }
}
