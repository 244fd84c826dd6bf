/*
 * Click handler that closes the bucket-list dialog and then logs an onDismiss analytics event
 * under that dialog's TAG.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

class DismissClickListener implements View.OnClickListener {
    final BucketListDialog dialog;

    DismissClickListener(BucketListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AnalyticsLogger.logEvent(BucketListDialog.TAG, "onDismiss");
    }
}
