/*
 * Rx mapping step for PhotoActivity that passes a parsed PhotoResponse through
 * ModelHelper.justResponse with the fixed code 1, emitting it as an Observable of Identifiable.
 */
package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.PhotoResponse;

import rx.Observable;
import rx.functions.Func1;

class PhotoResponseFunc implements Func1<PhotoResponse, Observable<Identifiable>> {

  private final PhotoActivity activity;

  PhotoResponseFunc(PhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public Observable<Identifiable> call(PhotoResponse photoResponse) {
    return ModelHelper.justResponse(1, photoResponse);
  }
}
