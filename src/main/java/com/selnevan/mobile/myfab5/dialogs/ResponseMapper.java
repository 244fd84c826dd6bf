/*
 * Wraps a retrofit Response as an Identifiable tagged with id 1 through ModelHelper.wrapResponse,
 * so a consumer that switches on getID() can tell it apart from CategoriesMapper's id-0 result.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class ResponseMapper implements Func1<Response, Observable<Identifiable>> {

    final FavoriteCategoriesDialogFragment presenter;

    ResponseMapper(FavoriteCategoriesDialogFragment presenter){
        this.presenter = presenter;
    }

    @Override
    public Observable<Identifiable> call(Response response) {
        return ModelHelper.wrapResponse(1, response);
    }
}
