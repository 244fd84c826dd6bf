/*
 * Turns the server's reply to a create request into an Observable tagged with id 1, the id that
 * BucketListCreateDialog.handleResponse treats as a newly created list. createBucketList passes it
 * to flatMap, and call simply forwards to mapCreateResponse.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BucketListResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListCreateMapper implements Func1<BucketListResponse, Observable<Identifiable>> {
  final BucketListCreateDialog outer;

  BucketListCreateMapper(final BucketListCreateDialog outer) {
    this.outer = outer;
  }

  public Observable<Identifiable> mapCreateResponse(BucketListResponse response) {
    return ModelHelper.justResponse(1, response);
  }

  @Override public Observable<Identifiable> call(final BucketListResponse restaurantSearchResponse) {
    return this.mapCreateResponse(restaurantSearchResponse);
  }
}
