/*
 * Used as the flatMap step in ChangePasswordDialog.changePassword: it passes each Retrofit
 * Response to ModelHelper.wrapResponse with ID 0, the only ID handleResponse acts on.
 */
package com.selnevan.mobile.myfab5.dialogs;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

class ResponseMapper2 implements Func1<Response, Observable<Identifiable>> {

    final ChangePasswordDialog dialog;

    ResponseMapper2 (ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Observable<Identifiable> call(Response response) {
        return mapResponse(response);
    }

    public Observable<Identifiable> mapResponse(Response response) {
        return ModelHelper.wrapResponse(0, response);
    }
}
