/*
 * Listens to the location search box of StaticSearchFragment. Non-empty text shows the location
 * suggestions, hides the business results and parent layout, looks up matching locations and
 * records the text in locationQuery. Empty text only hides the suggestions, and submitting just
 * consumes the event.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.SearchView;
import android.view.View;

class SuggestQueryListener implements SearchView.OnQueryTextListener{
    final StaticSearchFragment fragment;

    SuggestQueryListener(StaticSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {return true;}

    @Override
    public boolean onQueryTextChange(String newText) {
        if(newText.length() > 0) {
            fragment.locationList.setVisibility(View.VISIBLE);
            fragment.searchResultsList.setVisibility(View.GONE);
            fragment.parentLayout.setVisibility(View.GONE);

            fragment.searchLocations(newText);
            fragment.locationQuery = newText;
        }else {
            fragment.locationList.setVisibility(View.GONE);
        }

        return true;
    }
}
