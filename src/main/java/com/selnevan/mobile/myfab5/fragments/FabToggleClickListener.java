/*
 * FAB click handler that opens the business search only while the fragment's canEdit is set, and
 * otherwise ignores the click.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

class FabToggleClickListener implements View.OnClickListener {
    final BucketListViewFragment fragment;
    FabToggleClickListener(BucketListViewFragment bucketListViewFragment) {
        fragment = bucketListViewFragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.canEdit)
            fragment.showBusinessSearch();
    }

}
