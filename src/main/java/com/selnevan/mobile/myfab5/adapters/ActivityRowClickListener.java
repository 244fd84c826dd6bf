/*
 * Links one bound activity row to the adapter's ActivityListener2. Each tap is forwarded with the
 * row's message and then logged through AnalyticsLogger under the simple class name of the
 * adapter's context.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.message.Message;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

class ActivityRowClickListener implements ActivityRowListener {

    final ActivityAdapter2 adapter;

    final Message message;

    ActivityRowClickListener(ActivityAdapter2 adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onMessageClick() {
        adapter.getActivityListener().onMessageClicked(message);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onMessageClicked() ");
    }

    @Override
    public void onPhotoClick() {
        // Wraps the message's photo in a one-element list, so index 0 always points at that single
        // entry.
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(Message.getPhotoFromClassInstance(message));
        adapter.getActivityListener().onPhotoClicked(0, photos);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onPhotoClicked() ");
    }
}
