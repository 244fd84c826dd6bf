/*
 * Rx mapper that stamps a bucket-list item response with its parent list id, records the business
 * in the fragment's matching local bucket list, and re-emits the response via
 * ModelHelper.justResponse with code 3.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListItemMapper2 implements Func1 {
    final RankingFragment2 fragment;
    final String parentId;
    final String businessId;

    BucketListItemMapper2(RankingFragment2 fragment,  String parentId, String businessId) {
        this.fragment = fragment;
        this.parentId = parentId;
        this.businessId = businessId;
    }

    /**
     * Changes both the response and the fragment's shared localBucketLists; when that field is
     * null or no entry has the parent id, only the response changes.
     */
    public Observable<Identifiable> addBusinessToList(BucketListItemResponse bucketListItemResponse) {
        bucketListItemResponse.setParentBucketListID(parentId);

        if(fragment.localBucketLists != null) {
            for (Object item : fragment.localBucketLists) {
                LocalBucketList bucketList = (LocalBucketList) item;
                // Stops at the first list whose id equals parentId, so later lists with the same
                // id are left alone.
                if (bucketList.getId().equals(parentId)) {
                    bucketList.getBusinessIDs().add(businessId);
                    break;
                }
            }
        }
        return ModelHelper.justResponse(3, bucketListItemResponse);
    }

    @Override
    public Object call(Object o) {
        return addBusinessToList((BucketListItemResponse) o);
    }
}
