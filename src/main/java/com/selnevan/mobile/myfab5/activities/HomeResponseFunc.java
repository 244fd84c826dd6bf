/*
 * Rx mapping step for HomeActivity. It turns a raw Retrofit Response into an Observable of
 * Identifiable by calling ModelHelper.wrapResponse with the fixed code 9.
 */
package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class HomeResponseFunc implements Func1<Response, Observable<Identifiable>> {

  private final HomeActivity activity;

  HomeResponseFunc(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public Observable<Identifiable> call(Response response) {
    // The code stays 9 for every call, whatever the response contains.
    return ModelHelper.wrapResponse(9, response);
  }
}
