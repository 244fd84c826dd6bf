/*
 * Used as a flatMap step, it wraps a SearchResponse into an Identifiable stream through
 * ModelHelper.justResponse with 0. The search fragment it receives is kept but not needed for the
 * mapping.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.response.SearchResponse;

import rx.Observable;
import rx.functions.Func1;

class SearchResponseMapper implements Func1<SearchResponse, Observable<Identifiable>> {
    final SearchResultsFragment fragment;

    SearchResponseMapper(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<Identifiable> call(SearchResponse searchResponse) {
        return ModelHelper.justResponse(0, searchResponse);
    }
}
