/*
 * Combining function for a pair of discover and bucket-list results. It lets the fragment handle
 * both in one case 0 observation instead of two separate results.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.DiscoverResponse;
import com.selnevan.mobile.corecomponents.model.response.LocalBucketListResponse;

import rx.functions.Func2;

/**
 * Joins a discover page and the user's bucket lists into one result with id 0: the page at
 * metadata index 0, the lists at index 1.
 */
class DiscoverZipFunc implements Func2<DiscoverResponse, LocalBucketListResponse, Identifiable> {
    final BestOfFragment fragment;

    DiscoverZipFunc(BestOfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Identifiable call(DiscoverResponse discoverResponse, LocalBucketListResponse localBucketListResponse) {
        // The metadata order set here fixes where the receiver finds each part. Swapping the
        // arguments would swap indices 0 and 1.
        return ModelHelper.createResponse(0, discoverResponse, localBucketListResponse);
    }
}
