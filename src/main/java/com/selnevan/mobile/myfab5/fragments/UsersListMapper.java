/*
 * Wraps a UsersResponse in an observable tagged with ID 0, through ModelHelper.justResponse, to
 * serve as a flatMap step in a request chain. The owning FollowListFragment is kept as a field.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.UsersResponse;

import rx.Observable;
import rx.functions.Func1;

class UsersListMapper implements Func1 {
  final FollowListFragment owner;

  UsersListMapper(FollowListFragment owner) {
    this.owner = owner;
  }

  public Observable<Identifiable> mapResponse(UsersResponse response) {
    return ModelHelper.justResponse(0, response);
  }

  /**
   * Called by flatMap with an untyped emission, which is cast to UsersResponse.
   */
  @Override public Object call(Object o) {
    return mapResponse((UsersResponse) o);
  }
}
