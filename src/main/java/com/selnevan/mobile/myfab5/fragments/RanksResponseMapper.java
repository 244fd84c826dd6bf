/*
 * Passes ID 0 and each ranks response to ModelHelper.justResponse; 0 is the ID that
 * RankDialogFragment.onObservationReceived matches before calling addRanks.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.RanksResponse;

import rx.Observable;
import rx.functions.Func1;

class RanksResponseMapper implements Func1<RanksResponse, Observable<Identifiable>> {

	final RankDialogFragment fragment;
	
	RanksResponseMapper( RankDialogFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public Observable<Identifiable> call( RanksResponse response ) {
		return ModelHelper.justResponse(
				0, response);
	}

}
