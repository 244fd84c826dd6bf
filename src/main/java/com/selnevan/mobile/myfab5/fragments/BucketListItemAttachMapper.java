/*
 * Flat-map step after a bucket list item edit request: it stamps the response with the bucket list
 * id, records the business in the fragment's cached local bucket list, and re-emits the response
 * tagged 3, the ID that BusinessDialogFragment.onObservationReceived handles.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListItemAttachMapper implements Func1<BucketListItemResponse, Observable<Identifiable>> {
    final BusinessDialogFragment fragment;
    final String businessId;
    final String parentId;

    BucketListItemAttachMapper(BusinessDialogFragment businessDialogFragment, String businessId, String parentId) {
        this.fragment = businessDialogFragment;
        this.businessId = businessId;
        this.parentId = parentId;
    }

    @Override
    public Observable<Identifiable> call(BucketListItemResponse o) {
        // BusinessDialogFragment passes the bucket list id as businessId and the business id as
        // parentId. For list "b1" and business "x", parentBucketListID becomes "b1" and the cached
        // list "b1" gains "x". Nothing is cached when localBucketLists is null, and only the first
        // matching list changes.
        o.setParentBucketListID(businessId);
        if (fragment.localBucketLists != null) {
            for (LocalBucketList localBucketList : fragment.localBucketLists) {
                if (localBucketList.getId().equals(businessId)) {
                    localBucketList.getBusinessIDs().add(parentId);
                    break;
                }
            }
        }
        return ModelHelper.justResponse(3, o);
    }

}
