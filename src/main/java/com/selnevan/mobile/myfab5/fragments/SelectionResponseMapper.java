/*
 * Flat-map step for selection requests that wraps each SelectionResponse with
 * ModelHelper.justResponse under ID 0. That is the only case
 * SelectionsFragment.onObservationReceived handles.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.SelectionResponse;

import rx.Observable;
import rx.functions.Func1;

class SelectionResponseMapper implements Func1<SelectionResponse, Observable<Identifiable>> {
    final SelectionsFragment fragment;
    SelectionResponseMapper(SelectionsFragment selectionsFragment) {
        fragment = selectionsFragment;
    }

    @Override
    public Observable<Identifiable> call(SelectionResponse o) {
        return ModelHelper.justResponse(0, o);
    }
}
