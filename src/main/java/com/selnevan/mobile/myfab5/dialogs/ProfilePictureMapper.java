package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * Tags the upload reply with ID 1, the case ProfileEditDialog.handleResponse handles as a new
 * picture.
 */
class ProfilePictureMapper implements Func1<Response,Observable<? extends Identifiable>> {
    final ProfileEditDialog owner;

    ProfilePictureMapper(ProfileEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public Observable<? extends Identifiable> call(Response response) {
        return ModelHelper.wrapResponse(1, response);
    }
}
