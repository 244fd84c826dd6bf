/*
 * Used as a flatMap step after an item is added to a bucket list. It changes the fragment's cached
 * localBucketLists in place, then re-emits the server's item as a single tagged observation for
 * the fragment's observer.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Stamps the added item with its list's id, records the business in that local bucket list so the
 * card shows it as added, and tags the result with id 3.
 */
class BucketListItemFunc implements Func1<BucketListItemResponse, Observable<Identifiable>> {
    final BestOfFragment fragment;
    final String bucketListId;
    final String businessId;

    BucketListItemFunc(BestOfFragment fragment, String bucketListId, String businessId) {
        this.fragment = fragment;
        this.bucketListId = bucketListId;
        this.businessId = businessId;
    }

    @Override
    public Observable<Identifiable> call(BucketListItemResponse bucketListItemResponse) {
        bucketListItemResponse.setParentBucketListID(bucketListId);
        // If the lists have not been loaded yet, there is nothing to update locally, but the
        // response is still stamped, tagged and passed on.
        if (fragment.localBucketLists != null) {
            for (LocalBucketList bucketList : fragment.localBucketLists) {
                if (bucketList.getId().equals(bucketListId)) {
                    bucketList.getBusinessIDs().add(businessId);
                    // List ids are treated as unique, so only the first list whose id matches
                    // receives the business id.
                    break;
                }
            }
        }
        return ModelHelper.justResponse(3, bucketListItemResponse);
    }
}
