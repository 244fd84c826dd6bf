/*
 * Rx mapping step for PhotoActivity that passes a loaded LocalBucketListResponse through
 * ModelHelper.justResponse with the fixed code 2. It does not copy the lists into
 * activity.bucketLists itself.
 */
package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.LocalBucketListResponse;

import rx.Observable;
import rx.functions.Func1;

class PhotoBucketListResponseFunc implements Func1<LocalBucketListResponse, Observable<Identifiable>> {

  private final PhotoActivity activity;

  PhotoBucketListResponseFunc(PhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public Observable<Identifiable> call(LocalBucketListResponse localBucketListResponse) {
    return ModelHelper.justResponse(2, localBucketListResponse);
  }
}
