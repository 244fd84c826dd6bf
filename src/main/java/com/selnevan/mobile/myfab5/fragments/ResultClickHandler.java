/*
 * Opens the screen for a picked search suggestion. A Category opens SearchActivity with its name
 * and the nearby flag. A Business opens BusinessActivity with the business object as an extra.
 * Search is switched off first in both cases, and any other item type is ignored.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.activities.SearchActivity;
import com.selnevan.mobile.myfab5.adapters.SearchItemListener;

class ResultClickHandler implements SearchItemListener {
    final StaticSearchFragment fragment;

    ResultClickHandler(StaticSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemPicked(Object selectedItem) {
        if(selectedItem instanceof Category) {
            fragment.setSearchActive(false);

            Intent i = new Intent(fragment.getActivity(), SearchActivity.class);
            i.putExtra("CATEGORY", ((Category) selectedItem).getName());
            i.putExtra("GENERIC_FLAG", fragment.nearbyMode);

            fragment.startActivity(i);
        } else if(selectedItem instanceof Business){
            fragment.setSearchActive(false);

            Intent i = new Intent(fragment.getActivity(), BusinessActivity.class);
            // This putExtra overload compiles only because Business is a type an Intent extra can
            // carry, such as Parcelable or Serializable.
            i.putExtra("BUSINESS", (Business)selectedItem);

            fragment.startActivity(i);
        }
    }
}
