/*
 * This is the flatMap step of BucketListFragment2.loadItems. It wraps a page of items with ID 2
 * through ModelHelper.justResponse. onObservationReceived's case 2 passes the list to appendItems,
 * which appends it, or replaces the list on a reload.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemsResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListsMapper implements Func1<BucketListItemsResponse, Observable<Identifiable>>
{
    final BucketListFragment2 fragment;

    BucketListsMapper( BucketListFragment2 fragment )
    {
        this.fragment = fragment;
    }

    public Observable<Identifiable> toObservable( BucketListItemsResponse response )
    {
        return ModelHelper.justResponse( 2, response );
    }

    @Override public Observable<Identifiable> call( BucketListItemsResponse response )
    {
        return toObservable( response );
    }

}
