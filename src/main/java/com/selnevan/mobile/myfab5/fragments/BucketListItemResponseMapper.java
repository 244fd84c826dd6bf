/*
 * Maps the server's reply to a checked-state update into an Identifiable tagged 3.
 * BucketListViewFragment handles that case by refreshing the row from the returned item, and
 * setItemChecked is the request that feeds it.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListItemResponseMapper implements Func1<BucketListItemResponse, Observable<Identifiable>> {

    final BucketListViewFragment fragment;

    BucketListItemResponseMapper(BucketListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<Identifiable> call(BucketListItemResponse bucketListItemResponse) {
        return ModelHelper.justResponse(3, bucketListItemResponse);
    }
}
