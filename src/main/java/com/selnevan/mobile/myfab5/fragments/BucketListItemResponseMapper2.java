/*
 * Flat-map step that leaves a bucket list item response unchanged and only wraps it with
 * ModelHelper.justResponse under the number 2, the kind of ID tag that observation handlers switch
 * on through getID.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListItemResponseMapper2 implements Func1<BucketListItemResponse, Observable<Identifiable>> {
    final BucketListViewFragment fragment;
    BucketListItemResponseMapper2(BucketListViewFragment bucketListViewFragment) {
        fragment = bucketListViewFragment;
    }

    @Override
    public Observable<Identifiable> call(BucketListItemResponse o) {
        return ModelHelper.justResponse(2, o);
    }

}
