/*
 * Click handler that closes the owning PhotoPickerDialog2; setupViews attaches it to the back
 * button.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PhotoPickerDialog2 fragment;

    DismissClickListener(PhotoPickerDialog2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
