/*
 * Endless-scroll listener for SelectionsFragment: it requests the next page when the base class
 * calls onLoadMore, and hides or shows the activity's FAB as the list moves.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.base.EndlessScrollListener;

class SelectionsScrollListener extends EndlessScrollListener {
    final SelectionsFragment parentFragment;
    final FloatingActionButton fab;

    SelectionsScrollListener(SelectionsFragment selectionsFragment, LinearLayoutManager linearLayoutManager, FloatingActionButton floatingActionButton) {
        super(linearLayoutManager);
        this.parentFragment = selectionsFragment;
        this.fab = floatingActionButton;
    }

    @Override
    public void onLoadMore() {
        // A page is requested only while fewer items have been received than reported, with the
        // received count as the offset. For example, 20 of 45 loads from offset 20, and a
        // numResults of -1 stops paging.
        if (parentFragment.pageStats.getDataReceived() < parentFragment.pageStats.getNumResults()) {
            ((BusinessActivity) parentFragment.getActivity()).setProgressVisible(true);
            if(parentFragment.rankMode)
                parentFragment.loadSelectionsByRank(parentFragment.pageStats.getDataReceived());
            else
                parentFragment.loadSelectionsByBusiness(parentFragment.pageStats.getDataReceived());
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Calling super first keeps the base class's scroll handling. Here a dy of 0 shows the
        // FAB, unlike FabScrollListener, which leaves it unchanged.
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            fab.hide();
        } else {
            fab.show();
        }
    }

}
