/*
 * Used in flatMap by BaseActivity.loadSignedInUser. It casts each item to a Response and wraps it
 * under ID 111, the case that onContentEvent handles to store the settings JSON. Because it is a
 * raw Func1, an item that is not a Response throws ClassCastException.
 */
package com.selnevan.mobile.myfab5.base;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class PhotoResponseMapper implements Func1 {

    BaseActivity activity;

    PhotoResponseMapper(BaseActivity activity) {

        this.activity = activity;
    }

    public Observable<Identifiable> toPhotoObservable(Response response) {

        return ModelHelper.wrapResponse(111, response);
    }

    @Override
    public Object call(Object object) {

        return toPhotoObservable((Response) object);
    }
}
