/*
 * Turns every edit of one of SearchDialog's two fields into a call on the dialog: afterTextChanged
 * sends the full text to search or, for the location field, to searchLocation unless the dialog is
 * writing a picked location.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of SearchDialog's search field, or of its location field, to the dialog.
 */
class SearchFieldWatcher implements TextWatcher {
    final SearchDialog dialog;
    /**
     * Chosen per field in SearchDialog.initViews; true selects the location path.
     */
    final boolean locationField;

    SearchFieldWatcher(SearchDialog dialog, boolean locationField) {
        this.dialog = dialog;
        this.locationField = locationField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (locationField) {
            // Text set by a pick from the list is not a query.
            if (dialog.settingLocationText) {
                return;
            }
            dialog.searchLocation(s.toString());
        } else {
            dialog.search(s.toString());
        }
    }
}
