/*
 * Wraps a profile response in an observable tagged with ID 6, through ModelHelper.justResponse, as
 * the flatMap step of ProfileFragment.loadProfile. handleResponse matches ID 6, casts back to
 * UserResponse and copies its user into the fragment.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.UserResponse;

import rx.Observable;
import rx.functions.Func1;

class UserResponseMapper implements Func1 {
  final ProfileFragment profile;

  UserResponseMapper(ProfileFragment profile) {
    this.profile = profile;
  }

  public Observable<Identifiable> mapUserResponse(UserResponse response) {
    return ModelHelper.justResponse(6, response);
  }

  /**
   * This is the untyped Func1 entry point that flatMap calls; it casts each emission to
   * UserResponse.
   */
  @Override public Object call(Object o) {
    return mapUserResponse((UserResponse) o);
  }
}
