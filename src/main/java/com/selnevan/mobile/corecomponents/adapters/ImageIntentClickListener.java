/*
 * Bridges a photo click to the image picker adapter's listener, passing a fixed action code and
 * the stored message, then records an analytics event.
 */
package com.selnevan.mobile.corecomponents.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

class ImageIntentClickListener implements PhotoClickListener {

    final ImagePickerAdapter adapter;
    final String message;

    ImageIntentClickListener(ImagePickerAdapter adapter, String message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onPhotoClick() {
        // 55 is the action code passed on for the image intent click
        adapter.listener.onAction(55, message);
        // The event is tagged with the simple class name of the adapter's context.
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onImageIntentClicked()");
    }
}
