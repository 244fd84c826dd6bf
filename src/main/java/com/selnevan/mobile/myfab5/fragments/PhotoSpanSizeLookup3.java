/*
 * Tells the photo grid in PhotosFragment how many of its columns each adapter item takes, based on
 * the item's view type.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.GridLayoutManager;

import com.selnevan.mobile.myfab5.adapters.PhotoGridAdapter;

class PhotoSpanSizeLookup3 extends GridLayoutManager.SpanSizeLookup {

    final PhotosFragment photosFragment;
    final PhotoGridAdapter photoGridAdapter;

    PhotoSpanSizeLookup3 (final PhotosFragment photosFragment,
                          final PhotoGridAdapter photoGridAdapter) {
        this.photosFragment = photosFragment;
        this.photoGridAdapter = photoGridAdapter;
    }

    @Override
    public int getSpanSize (int position) {
        // The starting value 3 equals the span count of the GridLayoutManager built in
        // PhotosFragment, so a type that leaves it unchanged fills a whole row.
        int spanSize = 3;

        // view types 0 and 2 span the whole row, everything else takes one cell
        switch (this.photoGridAdapter.getItemViewType(position)) {
            case 0:
            case 2:
                break;
            // Type 3 gets the same single cell as the default, so three such items share one row
            // of 3 spans.
            case 3:
                spanSize = 1;

                break;
            default:
                spanSize = 1;

                break;
        }

        return spanSize;
    }

}
