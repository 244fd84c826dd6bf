/*
 * Sends the fixed action code 54 to the adapter's listener when the separator row is clicked in
 * camera mode, then logs that code under the context's class name.
 */
package com.selnevan.mobile.corecomponents.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

class GalleryClickAction implements PhotoClickListener {
    final ImagePickerAdapter adapter;

    GalleryClickAction(ImagePickerAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onPhotoClick() {
        adapter.listener.onAction(54, "dummyString");
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onImageIntentClicked() 54");
    }
}
