/*
 * Turns a foodie response into an observable tagged with ID 0, which
 * FeaturedFragment.onObservationReceived treats as feed data.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.FoodieResponse;

import rx.Observable;
import rx.functions.Func1;

class FeaturedResponseMapper implements Func1 {

    final FeaturedFragment fragment;

    FeaturedResponseMapper(FeaturedFragment featuredFragment) {
        this.fragment = featuredFragment;
    }

    public Observable<Identifiable> mapFoodie(FoodieResponse foodieResponse) {
        return ModelHelper.justResponse(0, foodieResponse);
    }

    @Override
    public Object call(Object obj) {
        return mapFoodie((FoodieResponse) obj);
    }
}
