/*
 * Turns a raw follow or unfollow HTTP response into an observable tagged with ID 5, through
 * ModelHelper.wrapResponse. ProfileFragment.requestFollow uses it as its flatMap step, and
 * ProfileFragment.handleResponse unpacks the result under that ID.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class FollowResponseMapper2 implements Func1 {
  final ProfileFragment profile;

  FollowResponseMapper2(ProfileFragment profile) {
    this.profile = profile;
  }

  public Observable<Identifiable> mapFollowResponse(Response response) {
    return ModelHelper.wrapResponse(5, response);
  }

  /**
   * This is the untyped Func1 entry point that flatMap calls, and it casts each emission to a
   * Retrofit Response.
   */
  @Override public Object call(Object o) {
    return mapFollowResponse((Response) o);
  }
}
