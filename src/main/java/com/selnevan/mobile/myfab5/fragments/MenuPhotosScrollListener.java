/*
 * Pages the photo grid of BusinessMenuFragment: it shows the activity's progress indicator, then
 * calls fetchSimilarMenus with only the offset, equal to the photos received so far. The
 * GridLayoutManager it is given qualifies, as it extends LinearLayoutManager.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.LinearLayoutManager;

import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.base.EndlessScrollListener;

import java.util.HashMap;

class MenuPhotosScrollListener extends EndlessScrollListener {

    final BusinessMenuFragment fragment;

    MenuPhotosScrollListener(BusinessMenuFragment frag, LinearLayoutManager manager) {
        super(manager);
        fragment = frag;
    }

    @Override
    public void onLoadMore() {
        ((BusinessActivity) fragment.getActivity()).setProgressVisible(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", "" + fragment.pageStats.getDataReceived());
        fragment.fetchSimilarMenus(params);
    }
}
