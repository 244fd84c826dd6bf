/*
 * Serves as an RxJava flatMap step for PhotoPagerFragment's local bucket list load. Each raw item
 * is cast to LocalBucketListResponse and wrapped by ModelHelper.justResponse.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.LocalBucketListResponse;

import rx.Observable;
import rx.functions.Func1;

class LocalBucketListMapper implements Func1 {

    final PhotoPagerFragment fragment;

    LocalBucketListMapper(PhotoPagerFragment fragment){
        this.fragment = fragment;
    }

    public Observable<Identifiable> fetchLocalBucketLists(LocalBucketListResponse localBucketListResponse) {
        // The 2 matches the case 2 branch of PhotoPagerFragment.onObservationReceived, which casts
        // its item to LocalBucketListResponse and stores the lists.
        return ModelHelper.justResponse(2, localBucketListResponse);
    }

    @Override
    public Object call(Object o) {
        return fetchLocalBucketLists((LocalBucketListResponse) o);
    }
}
