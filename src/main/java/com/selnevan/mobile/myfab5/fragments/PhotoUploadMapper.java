/*
 * Puts the selection whose photo was uploaded into the upload response and passes it on with id 2;
 * case 2 of onObservationReceived reads that selection back to post the ranking with the new photo
 * id and to set the photo on its list item.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.response.PhotoUploadResponse;

import rx.Observable;
import rx.functions.Func1;

class PhotoUploadMapper implements Func1<PhotoUploadResponse, Observable<Identifiable>> {
	final RankingCategoryPickFragment fragment;
	final Selection selection;
	PhotoUploadMapper(RankingCategoryPickFragment fragment, Selection selection) {
		this.fragment = fragment;
		this.selection = selection;
	}

	@Override
	public Observable<Identifiable> call(PhotoUploadResponse response) {
		response.setEditedSelection(selection);
		return ModelHelper.justResponse(2, response);
	}
}
