/*
 * Rx mapping step used by loadBusinessPhotos: each PhotosResponse goes to ModelHelper.justResponse
 * with ID 0. That is the only ID handleResponse acts on, and there the item is cast back to
 * PhotosResponse.
 */
package com.selnevan.mobile.corecomponents.instagram;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;

import rx.Observable;
import rx.functions.Func1;

class FirstPagePhotosMapper implements Func1<PhotosResponse, Observable<Identifiable>> {
    final PhotoPickerDialog2 fragment;

    FirstPagePhotosMapper(PhotoPickerDialog2 fragment) {
        this.fragment = fragment;
    }

    public Observable<Identifiable> toPhotoItems(PhotosResponse response) {
        return ModelHelper.justResponse(0, response);
    }

    @Override
    public Observable<Identifiable> call(PhotosResponse response) {
        return toPhotoItems(response);
    }
}
