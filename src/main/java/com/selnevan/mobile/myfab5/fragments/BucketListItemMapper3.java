/*
 * Wraps a BucketListItemResponse from a BucketListPlanFragment request as an Identifiable with ID
 * 0 through ModelHelper.justResponse. call simply delegates to toObservable, so the mapper can be
 * passed straight to flatMap.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListItemMapper3 implements Func1<BucketListItemResponse, Observable<Identifiable>>
{
    final BucketListPlanFragment source;

    BucketListItemMapper3( BucketListPlanFragment source )
    {
        this.source = source;
    }

    public Observable<Identifiable> toObservable( BucketListItemResponse response )
    {
        return ModelHelper.justResponse( 0, response );
    }

    @Override public Observable<Identifiable> call( BucketListItemResponse response )
    {
        return toObservable( response );
    }

}
