/*
 * Turns the raw response of a single item delete into an Identifiable tagged 4. The fragment's
 * case 4 reads the HTTP status from it and shows a success or error toast.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class ItemDeleteResultMapper implements Func1<Response, Observable<Identifiable>> {

    final BucketListViewFragment fragment;

    ItemDeleteResultMapper(BucketListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<Identifiable> call(Response response) {
        return ModelHelper.wrapResponse(4, response);
    }
}
