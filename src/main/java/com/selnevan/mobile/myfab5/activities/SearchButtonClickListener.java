package com.selnevan.mobile.myfab5.activities;

import android.view.View;

import com.selnevan.mobile.myfab5.fragments.SearchResultsFragment;

/**
 * The fab of the search screen opens the filter dialog of the results shown.
 */
class SearchButtonClickListener implements View.OnClickListener {

  private final SearchActivity activity;

  SearchButtonClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    SearchResultsFragment fragment = (SearchResultsFragment) activity.findFragment("SEARCH_RESULTS_TAG");
    if (fragment != null) {
      fragment.showFilterDialog();
    }
  }
}
