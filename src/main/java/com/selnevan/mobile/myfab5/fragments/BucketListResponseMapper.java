/*
 * Flat-map step that wraps a bucket list response with ModelHelper.justResponse under the number
 * 1, which keeps it apart from item responses, tagged 2 by BucketListItemResponseMapper2.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.response.BucketListResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListResponseMapper implements Func1<BucketListResponse, Observable<Identifiable>> {
    final BucketListViewFragment fragment;

    BucketListResponseMapper(BucketListViewFragment bucketListViewFragment) {
        fragment = bucketListViewFragment;
    }

    @Override
    public Observable<Identifiable> call(BucketListResponse o) {
        return ModelHelper.justResponse(1, o);
    }

}
