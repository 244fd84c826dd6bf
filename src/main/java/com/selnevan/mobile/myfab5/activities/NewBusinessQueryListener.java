/*
 * Search box listener for NewBusinessActivity. Non-empty text shows the location list, stores the
 * text as searchQuery and passes it to showMessage, while clearing the text hides the list.
 */
package com.selnevan.mobile.myfab5.activities;

import android.support.v7.widget.SearchView;
import android.view.View;

class NewBusinessQueryListener implements SearchView.OnQueryTextListener {

  private final NewBusinessActivity activity;

  NewBusinessQueryListener(NewBusinessActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Returning true marks the submit as handled, so the SearchView takes no default action for
    // it.
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    if (newText.length() > 0) {
      activity.locationList.setVisibility(View.VISIBLE);
      activity.searchQuery = newText;
      activity.showMessage(newText);
    } else {
      activity.locationList.setVisibility(View.GONE);
    }
    return true;
  }
}
