package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * Wraps the raw Retrofit Response of a BucketListPlanFragment request as an Identifiable with ID 3
 * through ModelHelper.wrapResponse. call delegates to toObservable so the mapper can be passed to
 * flatMap.
 */
class ResponseMapper implements Func1<Response, Observable<Identifiable>>
{
    final BucketListPlanFragment source;

    ResponseMapper( BucketListPlanFragment source )
    {
        this.source = source;
    }

    public Observable<Identifiable> toObservable( Response response )
    {
        return ModelHelper.wrapResponse( 3, response );
    }

    @Override public Observable<Identifiable> call( Response response )
    {
        return toObservable( response );
    }

}
