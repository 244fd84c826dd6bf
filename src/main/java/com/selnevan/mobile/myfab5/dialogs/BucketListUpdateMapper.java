/*
 * Turns the server's reply to an update request into an Observable tagged with id 3, the id that
 * BucketListCreateDialog.handleResponse treats as an updated list. updateBucketList passes it to
 * flatMap, and call simply forwards to mapUpdateResponse.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BucketListResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListUpdateMapper implements Func1<BucketListResponse, Observable<Identifiable>> {
  final BucketListCreateDialog outer;

  BucketListUpdateMapper(final BucketListCreateDialog outer) {
    this.outer = outer;
  }

  public Observable<Identifiable> mapUpdateResponse(BucketListResponse response) {
    return ModelHelper.justResponse(3, response);
  }

  @Override public Observable<Identifiable> call(final BucketListResponse restaurantSearchResponse) {
    return this.mapUpdateResponse(restaurantSearchResponse);
  }
}
