/*
 * Used in flatMap to wrap each page of menus as an observable response tagged 0, the only ID
 * BusinessMenusFragment handles.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.MenusResponse;

import rx.Observable;
import rx.functions.Func1;

class MenusResponseMapper implements Func1<MenusResponse, Observable<Identifiable>> {
    final BusinessMenusFragment fragment;

    MenusResponseMapper(BusinessMenusFragment frag) {
        fragment = frag;
    }

    @Override
    public Observable<Identifiable> call(MenusResponse response) {
        return ModelHelper.justResponse(0, response);
    }
}
