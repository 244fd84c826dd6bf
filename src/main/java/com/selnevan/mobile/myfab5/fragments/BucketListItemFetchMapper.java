/*
 * This is the flatMap step after BucketListFragment2.updateBucketListItem's PUT. It wraps the
 * returned item with ID 4 through ModelHelper.justResponse. onObservationReceived's case 4 then
 * calls notifyItemUpdated on the adapter with that item.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListItemFetchMapper implements Func1<BucketListItemResponse, Observable<Identifiable>>
{
    final BucketListFragment2 fragment;

    BucketListItemFetchMapper( BucketListFragment2 fragment )
    {
        this.fragment = fragment;
    }

    public Observable<Identifiable> toObservable( BucketListItemResponse response )
    {
        return ModelHelper.justResponse( 4, response );
    }

    @Override public Observable<Identifiable> call( BucketListItemResponse response )
    {
        return toObservable( response );
    }

}
