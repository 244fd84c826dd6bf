/*
 * Forwards a click on an option row to the adapter's listener along with the action code stored at
 * bind time, then logs that code under the class name of the adapter's context.
 */
package com.selnevan.mobile.corecomponents.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

class CameraOptionClickAction implements PhotoClickListener {
    final ImagePickerAdapter adapter;
    final int option;

    CameraOptionClickAction(ImagePickerAdapter adapter, int option) {
        this.adapter = adapter;
        this.option = option;
    }
    @Override
    public void onPhotoClick() {
        adapter.listener.onAction(option, "dummyString");
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onImageIntentClicked() " + option);
    }
}
