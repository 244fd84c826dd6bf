/*
 * Turns a categories response into an Identifiable observable tagged with id 0 through
 * ModelHelper.justResponse, so a consumer that switches on getID() can recognize it as the
 * categories result.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.CategoriesResponse;

import rx.Observable;
import rx.functions.Func1;

class CategoriesMapper implements Func1<CategoriesResponse, Observable<Identifiable>> {

    final FavoriteCategoriesDialogFragment presenter;

    CategoriesMapper(FavoriteCategoriesDialogFragment presenter){
        this.presenter = presenter;
    }

    @Override
    public Observable<Identifiable> call(CategoriesResponse categoriesResponse) {
        return ModelHelper.justResponse(0, categoriesResponse);
    }
}
