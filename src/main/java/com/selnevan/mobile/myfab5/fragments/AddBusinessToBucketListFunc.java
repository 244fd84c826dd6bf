/*
 * Runs as a step in an Rx chain after a business is added to a bucket list. It stamps the parent
 * list id on the server response and adds the business id to the fragment's matching cached local
 * list, so later checks in that fragment see the business as listed. It then passes the response
 * on through ModelHelper.justResponse with 3.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;

import rx.Observable;
import rx.functions.Func1;

class AddBusinessToBucketListFunc implements Func1<BucketListItemResponse, Observable<Identifiable>> {

    final PhotoPagerFragment fragment;
    final String businessId;
    final String parentBucketListId;

    AddBusinessToBucketListFunc(PhotoPagerFragment fragment, String parentBucketListId, String businessId) {
        this.fragment = fragment;
        this.parentBucketListId = parentBucketListId;
        this.businessId = businessId;
    }

    @Override
    public Observable<Identifiable> call(BucketListItemResponse bucketListItemResponse) {
        // The response is stamped with the parent list id that was captured when this function was
        // built.
        bucketListItemResponse.setParentBucketListID(parentBucketListId);

        // keep the first matching local bucket list in sync with the added business
        if (fragment.localBucketLists != null) {
            for (LocalBucketList bucketList: fragment.localBucketLists) {
                if (bucketList.getId().equals(parentBucketListId)) {
                    bucketList.getBusinessIDs().add(businessId);
                    break;
                }
            }
        }

        return ModelHelper.justResponse(3, bucketListItemResponse);
    }
}
