/*
 * Turns each BucketListItemResponse into an Observable of Identifiable by handing it to
 * ModelHelper, for use as an RxJava flatMap-style mapping function.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListMapper implements Func1<BucketListItemResponse, Observable<Identifiable>> {

    final BucketListItemsFragment bucketListFragment;

    BucketListMapper (final BucketListItemsFragment bucketListFragment) {
        this.bucketListFragment = bucketListFragment;
    }

    @Override
    public Observable<Identifiable> call(final BucketListItemResponse bucketListItemResponse) {
        // Each response goes to ModelHelper.justResponse with the fixed first argument 4, and the
        // Observable that call returns is passed on unchanged.
        return ModelHelper.justResponse (4, bucketListItemResponse);
    }

}
