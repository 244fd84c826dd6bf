/*
 * Runs a business search near a fixed location each time the search box text changes, and hides
 * the result list when the box is empty.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selnevan.mobile.corecomponents.model.location.Location;

class LocationSearchWatcher implements TextWatcher {
    private final BusinessSearchDialog fragment;
    /**
     * Captured once at construction, so every search uses these coordinates even if the device
     * moves afterwards.
     */
    private final Location location;

    LocationSearchWatcher(BusinessSearchDialog fragment, Location location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Non-empty text is stored in searchText before the search, so the new-business button
        // later reads the same text.
        if (editable.length() > 0) {
            fragment.businessList.setVisibility(View.VISIBLE);
            fragment.searchText = editable.toString();
            fragment.searchBusinesses(fragment.searchText, location.getLatitude(), location.getLongitude());
        } else {
            fragment.businessList.setVisibility(View.GONE);
        }
    }
}
