/*
 * Passes a fetched SelectionResponse on with id 0, which onObservationReceived uses to show the
 * business and fill the list; fetchSelectionsFor applies it to each emitted response.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.SelectionResponse;

import rx.Observable;
import rx.functions.Func1;

class SelectionResponseMapper2 implements Func1<SelectionResponse, Observable<Identifiable>> {
	final RankingCategoryPickFragment fragment;

	SelectionResponseMapper2(RankingCategoryPickFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Observable<Identifiable> call(SelectionResponse selectionResponse) {
		return ModelHelper.justResponse(0, selectionResponse);
	}
}
