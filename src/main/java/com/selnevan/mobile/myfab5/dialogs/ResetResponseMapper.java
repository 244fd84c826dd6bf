package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * Wraps the raw reset response as an Identifiable stream tagged id 0, the only id that
 * ResetPasswordDialog.handleResponse acts on.
 */
class ResetResponseMapper implements Func1<Response, Observable<Identifiable>> {
    final ResetPasswordDialog dialog;

    ResetResponseMapper(ResetPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Observable<Identifiable> call(Response response) {
        return ModelHelper.wrapResponse(0, response);
    }
}
