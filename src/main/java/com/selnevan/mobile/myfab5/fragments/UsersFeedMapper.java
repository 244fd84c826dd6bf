/*
 * Wraps a users-list response in an observable tagged with ID 0, through ModelHelper.justResponse,
 * for use as a flatMap step. A subscriber can then recognise the result by getID.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.UsersResponse;

import rx.Observable;
import rx.functions.Func1;

class UsersFeedMapper implements Func1 {
  final FollowListFragment owner;

  UsersFeedMapper(FollowListFragment owner) {
    this.owner = owner;
  }

  public Observable<Identifiable> mapResponse(UsersResponse response) {
    return ModelHelper.justResponse(0, response);
  }

  /**
   * This is the untyped Func1 entry point that flatMap calls; it casts each emission to
   * UsersResponse.
   */
  @Override public Object call(Object o) {
    return mapResponse((UsersResponse) o);
  }
}
