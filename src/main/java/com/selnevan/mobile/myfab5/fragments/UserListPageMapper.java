/*
 * A raw Func1, so any value may arrive. A Retrofit Response is parsed through wrapResponse, and
 * anything else is cast to BaseResponse, which throws for other types. The id, such as 1, tells
 * the tab's observer which list a page belongs to.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;

import retrofit.client.Response;

import rx.functions.Func1;

/**
 * Tags a profile tab's page with its list: 0 for the primary list, 1 for the secondary one. A raw
 * response is wrapped, a typed one passed on.
 */
class UserListPageMapper implements Func1 {
    final BaseUserListFragment fragment;
    final int id;

    UserListPageMapper(BaseUserListFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public Object call(Object o) {
        return o instanceof Response ? ModelHelper.wrapResponse(id, (Response) o) : ModelHelper.justResponse(id, (BaseResponse) o);
    }
}
