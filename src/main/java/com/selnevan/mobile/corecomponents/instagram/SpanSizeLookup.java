/*
 * Sizes grid cells for the picker: the item at position 3 spans three columns and every other item
 * spans one.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.support.v7.widget.GridLayoutManager;

class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PhotoPickerDialog fragment;

    SpanSizeLookup(PhotoPickerDialog fragment){
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        switch (position){
            case 3:
                return 3;
            default:
                return 1;
        }
    }
}
