/*
 * Handles a bucket list item response as an RxJava Func1 that returns an Observable. It stamps the
 * parent list id onto the response and adds the business id to the matching cached local list in
 * the fragment. It then wraps the response through ModelHelper.justResponse with code 3.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListItemMapper implements Func1<BucketListItemResponse, Observable<Identifiable>> {

    final BusinessFragment fragment;
    final String parentId;
    final String businessId;

    BucketListItemMapper(BusinessFragment fragment, String parentId, String businessId) {
        this.fragment = fragment;
        this.parentId = parentId;
        this.businessId = businessId;
    }

    @Override
    public Observable<Identifiable> call(BucketListItemResponse bucketListItemResponse) {

        bucketListItemResponse.setParentBucketListID(parentId);

        // With no cached lists, or with no id that matches, the response is still returned and
        // only the cache update is skipped; the loop stops at the first matching id.
        if (fragment.localBucketLists != null) {
            for (LocalBucketList bucketList : fragment.localBucketLists) {

                if (bucketList.getId().equals(parentId)) {
                    bucketList.getBusinessIDs().add(businessId);
                    break;
                }
            }
        }

        return ModelHelper.justResponse(3, bucketListItemResponse);
    }
}
