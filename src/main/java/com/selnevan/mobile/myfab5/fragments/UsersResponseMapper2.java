/*
 * flatMap step for the user search request. It wraps the parsed UsersResponse with ID 6, which
 * SocialUserSearchFragment.handleResponse treats as a search result and passes to setUsers when
 * its user list is non-null.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.UsersResponse;

import rx.Observable;
import rx.functions.Func1;

class UsersResponseMapper2 implements Func1 {
    final SocialUserSearchFragment fragment;

    UsersResponseMapper2(SocialUserSearchFragment fragment){
        this.fragment = fragment;
    }

    public Observable<Identifiable> toUsersResult(UsersResponse response) {
        return ModelHelper.justResponse(6, response);
    }

    @Override
    public Object call(Object o) {
        return toUsersResult((UsersResponse)o);
    }
}
