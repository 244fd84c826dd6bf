/*
 * Passes ID 2 and each rank photos response to ModelHelper.justResponse. BusinessPhotosMapper uses
 * the same ID, so BusinessPhotosFragment handles both kinds of page in one case.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;

import rx.Observable;
import rx.functions.Func1;

class RankPhotosMapper implements Func1<PhotosResponse, Observable<Identifiable>> {

	final BusinessPhotosFragment fragment;
	
	RankPhotosMapper( BusinessPhotosFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public Observable<Identifiable> call( PhotosResponse response ) {
		return ModelHelper.justResponse(
				2, response);
	}

}
