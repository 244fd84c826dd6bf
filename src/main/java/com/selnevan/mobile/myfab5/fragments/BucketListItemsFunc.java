/*
 * Rx mapping step that passes each bucket list items response on unchanged, through
 * ModelHelper.justResponse with 1. The host fragment is kept in a field, but call does not read
 * it.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemsResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListItemsFunc implements Func1<BucketListItemsResponse, Observable<Identifiable>> {
    final BucketListItemsFragment host;

    BucketListItemsFunc(BucketListItemsFragment host) {
        this.host = host;
    }

    @Override
    public Observable<Identifiable> call(BucketListItemsResponse bucketListItemsResponse) {
        return ModelHelper.justResponse(1, bucketListItemsResponse);
    }
}
