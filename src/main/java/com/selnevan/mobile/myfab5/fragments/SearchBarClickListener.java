/*
 * Click handler that makes the static search fragment's location search box visible; nothing here
 * hides it again.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

class SearchBarClickListener implements View.OnClickListener {
    final StaticSearchFragment fragment;

    SearchBarClickListener(StaticSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.locationSearchView.setVisibility(View.VISIBLE);
    }
}
