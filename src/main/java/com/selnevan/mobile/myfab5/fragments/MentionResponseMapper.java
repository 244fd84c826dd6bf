/*
 * Handles the answer to a ranking post: it first stores the local selection's hash code in the
 * response, then passes it on with id 3, so case 3 of onObservationReceived can call updatePhoto
 * with null on the matching list item; a hash code of 0 means no local selection.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.MentionBusinessResponse;

import rx.Observable;
import rx.functions.Func1;

class MentionResponseMapper implements Func1<MentionBusinessResponse, Observable<Identifiable>> {
	final RankingCategoryPickFragment fragment;
	final int selectionHashCode;
	MentionResponseMapper(RankingCategoryPickFragment fragment, int hashCode) {
		this.fragment = fragment;
		this.selectionHashCode = hashCode;
	}
	@Override
	public Observable<Identifiable> call(MentionBusinessResponse response) {
		response.setSelectionHashCode(selectionHashCode);
		return ModelHelper.justResponse(3, response);
	}
}
