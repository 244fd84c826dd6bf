/*
 * Rx mapping step for HomeActivity that passes an already parsed UserResponse through
 * ModelHelper.justResponse with the fixed code 0. Unlike HomeResponseFunc, it does not take a raw
 * Retrofit Response.
 */
package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.UserResponse;

import rx.Observable;
import rx.functions.Func1;

class HomeUserResponseFunc implements Func1<UserResponse, Observable<Identifiable>> {

  private final HomeActivity activity;

  HomeUserResponseFunc(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public Observable<Identifiable> call(UserResponse response) {
    return ModelHelper.justResponse(0, response);
  }
}
