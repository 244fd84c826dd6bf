/*
 * Links one notification row to the adapter's NotificationActionContract. A tap on the profile
 * picture passes the message's user, a tap on the row passes the message, and a tap on the photo
 * passes a one-element photo list with index 0. Each call is followed by an AnalyticsLogger event
 * named after the simple class name of the adapter's context.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.message.Message;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

class NotificationRowClickListener implements NotificationRowListener {

    final NotificationAdapter adapter;

    final Message message;

    NotificationRowClickListener(NotificationAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onProfileClick() {
        adapter.getNotificationListener().onUserClicked(message.getUser());
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onMessageUserClicked()");
    }

    @Override
    public void onMessageClick() {
        adapter.getNotificationListener().onMessageClicked(message);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onMessageClicked()");
    }

    @Override
    public void onPhotoClick() {
        // The list holds whatever getPhotoFromClassInstance returns for the message, so index 0
        // refers to that single entry.
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(Message.getPhotoFromClassInstance(message));
        adapter.getNotificationListener().onPhotoClicked(0, photos);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onPhotoClicked()");
    }
}
