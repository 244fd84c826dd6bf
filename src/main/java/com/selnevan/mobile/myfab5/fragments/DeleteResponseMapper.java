/*
 * Turns the raw Retrofit Response of a delete into an Identifiable with ID 5 through
 * ModelHelper.wrapResponse. BucketListFragment2's case 5 reads that Response back from the first
 * metadata entry to check for code 200.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class DeleteResponseMapper implements Func1<Response, Observable<Identifiable>>
{
    final BucketListFragment2 fragment;

    DeleteResponseMapper( BucketListFragment2 fragment )
    {
        this.fragment = fragment;
    }

    public Observable<Identifiable> toObservable( Response response )
    {
        return ModelHelper.wrapResponse( 5, response );
    }

    @Override public Observable<Identifiable> call( Response response )
    {
        return toObservable( response );
    }

}
