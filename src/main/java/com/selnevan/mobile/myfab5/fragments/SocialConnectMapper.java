/*
 * flatMap step for the social network connect request. It wraps the raw HTTP response with ID 5,
 * which SocialUserSearchFragment.handleResponse uses to read the meta code and show loading on the
 * pending network's tab.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class SocialConnectMapper implements Func1 {
    final SocialUserSearchFragment fragment;

    SocialConnectMapper(SocialUserSearchFragment fragment){
        this.fragment = fragment;
    }

    public Observable<Identifiable> toConnectResult(Response response) {
        return ModelHelper.wrapResponse(5, response);
    }

    @Override
    public Object call(Object o) {
        return toConnectResult((Response)o);
    }
}
