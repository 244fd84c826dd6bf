/*
 * Joins a business response and a local bucket list response into one Identifiable as an RxJava
 * Func2, through ModelHelper.createResponse with code 0.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BusinessResponse;
import com.selnevan.mobile.corecomponents.model.response.LocalBucketListResponse;

import rx.functions.Func2;

class BusinessDataCombiner implements Func2<BusinessResponse, LocalBucketListResponse, Identifiable> {

    final BusinessFragment fragment;

    BusinessDataCombiner(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Identifiable call(BusinessResponse businessResponse, LocalBucketListResponse localBucketListResponse) {
        // Both responses are passed on in argument order.
        return ModelHelper.createResponse(0, businessResponse, localBucketListResponse);
    }
}
