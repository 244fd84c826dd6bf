/*
 * Turns the raw Retrofit response of a selection delete into an Observable by passing id 1 with it
 * to ModelHelper.wrapResponse; case 1 of onObservationReceived is the branch that reads the delete
 * result.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class FetchResponseMapper implements Func1<Response, Observable<Identifiable>> {
	final RankingCategoryPickFragment fragment;

	FetchResponseMapper(RankingCategoryPickFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Observable<Identifiable> call(Response response) {
		return ModelHelper.wrapResponse(1, response);
	}
}
