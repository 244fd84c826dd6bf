/*
 * Pages the menus list. When the endless-scroll base class asks for more, it shows the activity's
 * progress indicator and calls fetchMenus with the offset set to the number of menus received so
 * far. For example, after 10 menus the next request starts at offset 10.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.LinearLayoutManager;

import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.base.EndlessScrollListener;

import java.util.HashMap;

class BusinessMenusScrollListener extends EndlessScrollListener {
    final BusinessMenusFragment fragment;

    BusinessMenusScrollListener(BusinessMenusFragment frag, LinearLayoutManager manager) {
        super(manager);
        fragment = frag;
    }

    @Override
    public void onLoadMore() {
        ((BusinessActivity) fragment.getActivity()).setProgressVisible(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", "" + fragment.pageStats.getDataReceived());
        params.put("photos", "6");
        fragment.fetchMenus(params);
    }
}
