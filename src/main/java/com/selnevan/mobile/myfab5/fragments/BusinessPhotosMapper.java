/*
 * Passes ID 2 and each business photos response to ModelHelper.justResponse; 2 is the ID that
 * BusinessPhotosFragment.onObservationReceived handles.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;

import rx.Observable;
import rx.functions.Func1;

class BusinessPhotosMapper implements Func1<PhotosResponse, Observable<Identifiable>> {

	final BusinessPhotosFragment fragment;
	
	BusinessPhotosMapper( BusinessPhotosFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public Observable<Identifiable> call( PhotosResponse response ) {
		return ModelHelper.justResponse(
				2, response);
	}

}
