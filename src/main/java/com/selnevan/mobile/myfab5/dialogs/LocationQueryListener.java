/*
 * Drives the location search as the text changes. Non-empty text shows the list, starts a search
 * and stores the text as the dialog's query. Empty text only hides the list.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.support.v7.widget.SearchView;
import android.view.View;

class LocationQueryListener implements SearchView.OnQueryTextListener {
    final LocationSearchDialog dialog;

    LocationQueryListener(LocationSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled, so SearchView skips its default submit
        // action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.length() > 0) {
            dialog.locationList.setVisibility(View.VISIBLE);
            dialog.searchLocations(newText);
            dialog.query = newText;
        } else {
            dialog.locationList.setVisibility(View.INVISIBLE);
        }
        return true;
    }
}
