/*
 * Re-sorts the bucket list rows when the user picks a sort tab, unwrapping the swipe wrapper to
 * reach the item adapter.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.design.widget.TabLayout;

import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.myfab5.adapters.BucketListItemAdapter;

//Tab listener
class BucketListTabListener implements TabLayout.OnTabSelectedListener {

    final BucketListViewFragment fragment;

    BucketListTabListener(BucketListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        BaseWrapperAdapter wrapperAdapter = (BaseWrapperAdapter) fragment.recyclerView.getAdapter();
        BucketListItemAdapter adapter = (BucketListItemAdapter) wrapperAdapter.getWrappedAdapter();

        // Positions follow the order in which setupViews adds the tabs: 0 nearby, 1 A–Z, 2 last
        // added. Any other position leaves the order as it is.
        switch (tab.getPosition()) {
            case 0: {
                adapter.sortItems("NEARBY");
                break;
            }
            case 1: {
                adapter.sortItems("A_Z");
                break;
            }
            case 2: {
                adapter.sortItems("LAST_ADDED");
                break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //do nothing
    }

    /**
     * Tapping the tab that is already selected does not sort again.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //do nothing
    }
}
