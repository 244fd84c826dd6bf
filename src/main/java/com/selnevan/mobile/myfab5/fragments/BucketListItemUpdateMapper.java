/*
 * Wraps a BucketListItemResponse for BucketListPlanFragment with ID 1 through
 * ModelHelper.justResponse. The ID is its only difference from BucketListItemMapper3, which
 * handles the same response type. call delegates to toObservable for use in flatMap.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListItemUpdateMapper implements Func1<BucketListItemResponse, Observable<Identifiable>>
{
    final BucketListPlanFragment source;

    BucketListItemUpdateMapper( BucketListPlanFragment source )
    {
        this.source = source;
    }

    public Observable<Identifiable> toObservable( BucketListItemResponse response )
    {
        return ModelHelper.justResponse( 1, response );
    }

    @Override public Observable<Identifiable> call( BucketListItemResponse response )
    {
        return toObservable( response );
    }

}
