/*
 * Serves as an RxJava flatMap step. Each location response is re-emitted as an Identifiable tagged
 * 9, which lets the fragment's single observer tell this reply apart from its other requests.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.LocationResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Tags the locations found for the device's place name with id 9, the location-changed check.
 */
class LocationFunc implements Func1<LocationResponse, Observable<Identifiable>> {
    final BestOfFragment fragment;

    LocationFunc(BestOfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<Identifiable> call(LocationResponse locationResponse) {
        return ModelHelper.justResponse(9, locationResponse);
    }
}
