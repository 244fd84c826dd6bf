/*
 * Wraps each selection response in an Observable of Identifiable through ModelHelper.justResponse
 * with code 0, as an RxJava Func1. The response passes through unchanged, and only the code marks
 * its kind.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.SelectionResponse;

import rx.Observable;
import rx.functions.Func1;

class SelectionObservableMapper implements Func1<SelectionResponse, Observable<Identifiable>> {

    final SelectionsFragment owner;

    SelectionObservableMapper(SelectionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public Observable<Identifiable> call(SelectionResponse selectionResponse) {
        return ModelHelper.justResponse(0, selectionResponse);
    }
}
