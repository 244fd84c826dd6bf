/*
 * Maps a comment response from a BucketListPlanFragment request into an Observable of Identifiable
 * for flatMap. It passes the number 2 with the response to ModelHelper.justResponse, and call only
 * delegates to toObservable.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemCommentResponse;

import rx.Observable;
import rx.functions.Func1;

class BucketListItemCommentMapper implements Func1<BucketListItemCommentResponse, Observable<Identifiable>>
{
    final BucketListPlanFragment source;

    BucketListItemCommentMapper( BucketListPlanFragment source )
    {
        this.source = source;
    }

    public Observable<Identifiable> toObservable( BucketListItemCommentResponse response )
    {
        return ModelHelper.justResponse( 2, response );
    }

    @Override public Observable<Identifiable> call( BucketListItemCommentResponse response )
    {
        return toObservable( response );
    }

}
