/*
 * Serves as the flatMap step for a profile search request: call passes each ProfileSearchResponse,
 * with ID 0, to ModelHelper.justResponse and returns the Observable of Identifiable it builds, so
 * subscribers can route the reply by getID.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.ProfileSearchResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Tags the profile search reply with ID 0, the one CategorySearchDialog handles.
 */
class ProfileSearchMapper implements Func1<ProfileSearchResponse, Observable<Identifiable>> {

    final CategorySearchDialog dialog;

    ProfileSearchMapper(CategorySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Observable<Identifiable> call(ProfileSearchResponse profileSearchResponse) {
        return ModelHelper.justResponse(0, profileSearchResponse);
    }
}
