/*
 * Hides the FAB while the list scrolls down and shows it while scrolling up, but only while the
 * fragment's canEdit is set; a dy of zero leaves it unchanged.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.RecyclerView;

import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;

class FabScrollListener extends RecyclerView.OnScrollListener {
    final BucketListViewFragment fragment;
    final FloatingActionButton fab;
    FabScrollListener(BucketListViewFragment bucketListViewFragment, FloatingActionButton floatingActionButton) {
        super();
        fragment = bucketListViewFragment;
        fab = floatingActionButton;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (fragment.canEdit) {
            if (dy > 0) {
                fab.hide();
            } else if (dy < 0) {
                fab.show();
            }
        }
    }
}
