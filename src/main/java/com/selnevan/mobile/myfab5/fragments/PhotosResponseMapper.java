/*
 * Used in flatMap by fetchSimilarMenus to wrap each later photo page as a response tagged 2, which
 * onObservationReceived treats as photos only.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;

import rx.Observable;
import rx.functions.Func1;

class PhotosResponseMapper implements Func1<PhotosResponse, Observable<Identifiable>> {

    final BusinessMenuFragment fragment;

    PhotosResponseMapper(BusinessMenuFragment frag) {
        fragment = frag;
    }

    @Override
    public Observable<Identifiable> call(PhotosResponse response) {
        return ModelHelper.justResponse(2, response);
    }
}
