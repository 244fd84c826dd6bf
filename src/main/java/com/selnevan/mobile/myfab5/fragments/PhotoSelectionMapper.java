/*
 * Rx mapper that links a photo upload response to the selection given at construction, by setting
 * that selection on the response and re-emitting it via ModelHelper.justResponse with code 6.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.response.PhotoUploadResponse;

import rx.Observable;
import rx.functions.Func1;

class PhotoSelectionMapper implements Func1 {
    final RankingFragment2 fragment;
    final Selection selection;

    PhotoSelectionMapper(RankingFragment2 fragment, Selection selection) {
        this.fragment = fragment;
        this.selection = selection;
    }

    public Observable<Identifiable> attachSelection(PhotoUploadResponse photoUploadResponse) {
        photoUploadResponse.setEditedSelection(selection);

        return ModelHelper.justResponse(6, photoUploadResponse);
    }

    /**
     * Casts the emitted item to PhotoUploadResponse, so this mapper only fits a stream of upload
     * responses.
     */
    @Override
    public Object call(Object o) {
        return attachSelection((PhotoUploadResponse) o);
    }
}
