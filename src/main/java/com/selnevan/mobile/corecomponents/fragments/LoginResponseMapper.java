/*
 * Used with flatMap after a connect call: each server Response is replaced by the Observable
 * ModelHelper.wrapResponse builds from it and the id given at construction.
 */
package com.selnevan.mobile.corecomponents.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * Wraps a social connect Response under its id: 0 for Facebook, 1 for Twitter.
 */
class LoginResponseMapper implements Func1<Response, Observable<Identifiable>> {
    final int id;

    LoginResponseMapper(int id) {
        this.id = id;
    }

    @Override
    public Observable<Identifiable> call(Response response) {
        return ModelHelper.wrapResponse(id, response);
    }
}
