/*
 * Re-sorts the bucket list items whenever a category tab is selected. It reaches through the swipe
 * wrapper to the BucketListItemAdapter and calls sortItems with a mode key for that tab.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.myfab5.adapters.BucketListItemAdapter;

/**
 * Sorts the bucket list items by the order of the selected tab
 */
class CategoryTabSelectionListener implements TabLayout.OnTabSelectedListener {

    final BucketListItemsFragment fragment;

    CategoryTabSelectionListener(BucketListItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        BaseWrapperAdapter wrapper = (BaseWrapperAdapter)fragment.recyclerView.getAdapter();

        RecyclerView.Adapter adapter = wrapper.getWrappedAdapter();

        // Tab 0 sorts by "NEARBY", tab 1 by "A_Z" and tab 2 by "LAST_ADDED". Any other position
        // leaves the order unchanged.
        switch (tab.getPosition()) {
            case 0:
                //User selected Nearby
                ((BucketListItemAdapter)adapter).sortItems("NEARBY");
                break;
            case 1:
                ((BucketListItemAdapter)adapter).sortItems("A_Z");
                break;
            case 2:
                ((BucketListItemAdapter)adapter).sortItems("LAST_ADDED");
                break;
        }
    }

    /**
     * Unselecting and reselecting need no work, so tapping the current tab again does not sort
     * again.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
