/*
 * Turns taps on one bound message row into ActivityListener calls for that row's message. Each tap
 * is logged to AnalyticsLogger under the simple class name of the adapter's context.
 * ActivityAdapter creates one per bind, and MessageViewHolder invokes it.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.message.Message;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

class MessageActionHandler implements MessageActionListener {

    final Message message;
    final ActivityAdapter adapter;

    MessageActionHandler(ActivityAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onUserClicked() {
        // The listener call runs before the analytics log, so an exception in the listener skips
        // the log.
        adapter.getActivityListener().openUser(message.getUser());
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onMessageUserClicked()");
    }

    @Override
    public void onMessageClicked() {
        adapter.getActivityListener().openMessage(message);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onMessageClicked()");
    }

    @Override
    public void onPhotoClicked() {
        ArrayList<Photo> photos = new ArrayList<>();
        // The viewer receives a one-photo list starting at index 0; the photo is whatever
        // Message.getPhotoFromClassInstance returns for this message.
        photos.add(Message.getPhotoFromClassInstance(message));
        adapter.getActivityListener().showPhotos(0, photos);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onPhotoClicked()");
    }
}
