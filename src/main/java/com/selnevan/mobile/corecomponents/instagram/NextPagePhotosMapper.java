/*
 * Rx mapping step used by loadPopularPhotos for every page, including the first. Like
 * FirstPagePhotosMapper, it passes ID 0 to ModelHelper.justResponse, so handleResponse treats the
 * result as a PhotosResponse.
 */
package com.selnevan.mobile.corecomponents.instagram;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;

import rx.Observable;
import rx.functions.Func1;

class NextPagePhotosMapper implements Func1<PhotosResponse, Observable<Identifiable>> {
    final PhotoPickerDialog2 fragment;

    NextPagePhotosMapper(PhotoPickerDialog2 fragment) {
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
