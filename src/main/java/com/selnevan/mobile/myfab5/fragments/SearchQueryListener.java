/*
 * Listens to the business search box of StaticSearchFragment. Each non-empty change shows the
 * results list, hides the location list and parent layout, searches businesses at the current
 * coordinates and records the text in fragment.query. Submitting turns search off and opens
 * SearchActivity with that recorded text.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.selnevan.mobile.myfab5.activities.SearchActivity;

class SearchQueryListener implements SearchView.OnQueryTextListener{
    final StaticSearchFragment fragment;

    SearchQueryListener(StaticSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.setSearchActive(false);

        // Uses the stored fragment.query, not the submitted string. Empty text never clears it, so
        // after typing "pizza" and erasing it, a submit still searches "pizza".
        if(fragment.query != null && fragment.query.length() > 0) {
            Intent i = new Intent(fragment.getActivity(), SearchActivity.class);
            i.putExtra("CATEGORY", fragment.query);
            i.putExtra("GENERIC_FLAG", fragment.nearbyMode);

            fragment.startActivity(i);
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if(newText.length() > 0) {
            fragment.searchResultsList.setVisibility(View.VISIBLE);
            fragment.locationList.setVisibility(View.GONE);
            fragment.parentLayout.setVisibility(View.GONE);

            // Nearby mode searches around googleLocation, otherwise around the chosen location;
            // whichever one is used must be non-null here.
            if(fragment.nearbyMode) {
                fragment.searchBusinesses(newText, fragment.googleLocation.getLatitude(), fragment.googleLocation.getLongitude());
            }else {
                fragment.searchBusinesses(newText, fragment.location.getLatitude(), fragment.location.getLongitude());
            }

            fragment.query = newText;
        }else{
            // Empty text hides results but leaves the location list as it is.
            fragment.parentLayout.setVisibility(View.GONE);
            fragment.searchResultsList.setVisibility(View.GONE);
        }

        return true;
    }
}
