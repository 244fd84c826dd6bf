/*
 * Function used in flatMap that casts each raw API result to NotificationResponse and re-emits it
 * as an Identifiable through ModelHelper.justResponse with 0, which is the only ID
 * NotificationsFragment.onObservationReceived handles.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.NotificationResponse;

import rx.Observable;
import rx.functions.Func1;

class NotificationResponseMapper implements Func1 {

    final NotificationsFragment fragment;

    NotificationResponseMapper(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    public Observable<Identifiable> toNotifications(NotificationResponse response) {
        return ModelHelper.justResponse(0, response);
    }

    @Override
    public Object call(Object obj) {
        return toNotifications((NotificationResponse) obj);
    }
}
