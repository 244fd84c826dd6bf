/*
 * Copies fetched business details onto the business object held by this mapper. It then passes the
 * response on as an RxJava Func1, wrapped by ModelHelper.justResponse with code 1.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.response.BusinessDetailsResponse;

import rx.Observable;
import rx.functions.Func1;

class BusinessDetailsMapper implements Func1<BusinessDetailsResponse, Observable<Identifiable>> {

    final BusinessFragment fragment;
    final Business business;

    BusinessDetailsMapper(BusinessFragment fragment, Business business) {
        this.fragment = fragment;
        this.business = business;
    }

    @Override
    public Observable<Identifiable> call(BusinessDetailsResponse businessDetailsResponse) {

        // A response without details leaves the business's existing details in place, but the
        // response is still forwarded.
        if (businessDetailsResponse.getBusinessDetails() != null) {
            business.setBusinessDetails(businessDetailsResponse.getBusinessDetails());
        }

        return ModelHelper.justResponse(1, businessDetailsResponse);
    }
}
