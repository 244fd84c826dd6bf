/*
 * Opens SearchActivity for a tapped category, passing the category name and the fragment's nearby
 * flag as extras. If either search box has focus, search is switched off first and the launch is
 * deferred by 700 ms through CategorySearchRunnable.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;

import com.selnevan.mobile.myfab5.activities.SearchActivity;
import com.selnevan.mobile.myfab5.adapters.CategoryListener3;

class CategoryClickHandler implements CategoryListener3 {
    final StaticSearchFragment fragment;

    CategoryClickHandler(StaticSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCategorySelected(String category) {
        if(!fragment.searchView.hasFocus() && !fragment.locationSearchView.hasFocus()) {
            Intent i = new Intent(fragment.getActivity(), SearchActivity.class);
            i.putExtra("CATEGORY", category);
            i.putExtra("GENERIC_FLAG", fragment.nearbyMode);

            fragment.startActivity(i);
        }else{
            fragment.setSearchActive(false);
            // Posting on the search view delays the launch until after search mode has been
            // closed.
            fragment.searchView.postDelayed(new CategorySearchRunnable(this, category), 700);
        }
    }
}
