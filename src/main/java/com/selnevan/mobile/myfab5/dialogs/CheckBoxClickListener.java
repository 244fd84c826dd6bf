/*
 * Click handler for the photo checkbox in the bucket-list dialog that stores the checkbox state in
 * the dialog's shared photoSelected flag and passes the same flag to the list adapter's
 * setClickable.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.selnevan.mobile.myfab5.adapters.BucketListAdapter;

class CheckBoxClickListener implements View.OnClickListener {
    final BucketListDialog dialog;
    final AppCompatCheckBox checkBox;
    final BucketListAdapter callback;

    CheckBoxClickListener(BucketListDialog dialog, AppCompatCheckBox checkBox, BucketListAdapter callback) {
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // CheckBox toggles itself before calling its click listener, so isChecked() here is
        // already the new state.
        dialog.photoSelected = checkBox.isChecked();
        callback.setClickable(dialog.photoSelected);
    }
}
