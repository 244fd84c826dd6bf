/*
 * After an item is added to a bucket list, tags the response with its parent list ID. It then
 * records the business in the matching local list held by PhotoActivity and emits the response via
 * ModelHelper.justResponse with code 3.
 */
package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;

import rx.Observable;
import rx.functions.Func1;

class PhotoBucketItemFunc implements Func1<BucketListItemResponse, Observable<Identifiable>> {

  private final PhotoActivity activity;
  private final String parentBucketListId;
  private final String businessId;

  PhotoBucketItemFunc(PhotoActivity activity, String parentBucketListId, String businessId) {
    this.activity = activity;
    this.parentBucketListId = parentBucketListId;
    this.businessId = businessId;
  }

  @Override
  public Observable<Identifiable> call(BucketListItemResponse bucketListItemResponse) {
    bucketListItemResponse.setParentBucketListID(parentBucketListId);
    // When there are no lists, the local update is skipped, but the response is still tagged and
    // emitted.
    if (activity.bucketLists != null) {
      for (LocalBucketList localBucketList : activity.bucketLists) {
        // Only the first list whose ID matches gets the business, and no match leaves every list
        // unchanged.
        if (localBucketList.getId().equals(parentBucketListId)) {
          localBucketList.getBusinessIDs().add(businessId);
          break;
        }
      }
    }
    return ModelHelper.justResponse(3, bucketListItemResponse);
  }
}
