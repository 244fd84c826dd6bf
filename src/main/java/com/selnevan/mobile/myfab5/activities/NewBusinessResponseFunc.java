/*
 * Rx mapping step for NewBusinessActivity. It turns the raw Retrofit Response into an Observable
 * of Identifiable through ModelHelper.wrapResponse with the fixed code 1.
 */
package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class NewBusinessResponseFunc implements Func1<Response, Observable<Identifiable>> {

  private final NewBusinessActivity activity;

  NewBusinessResponseFunc(NewBusinessActivity activity) {
    this.activity = activity;
  }

  @Override
  public Observable<Identifiable> call(Response response) {
    return ModelHelper.wrapResponse(1, response);
  }
}
