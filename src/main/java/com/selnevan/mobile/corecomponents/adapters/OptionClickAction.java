/*
 * Passes the option row's action code to the adapter's listener when the row is clicked, then logs
 * the code under the class name of the adapter's context.
 */
package com.selnevan.mobile.corecomponents.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

class OptionClickAction implements PhotoClickListener {
    final ImagePickerAdapter adapter;
    final int option;

    OptionClickAction(ImagePickerAdapter adapter, int option) {
        this.adapter = adapter;
        this.option = option;
    }
    @Override
    public void onPhotoClick() {
        adapter.listener.onAction(option, "dummyString");
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onImageIntentClicked() " + option);
    }
}
