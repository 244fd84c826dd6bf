/*
 * Routes callbacks from the search results adapter back to the SearchActivity hosting the given
 * SearchResultsFragment. Photo, business and category-name taps are forwarded only when that host
 * is a SearchActivity, so a detached fragment with a null activity drops them. A category tap
 * instead opens a dialog offering two hide choices for that category.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.activities.SearchActivity;
import com.selnevan.mobile.myfab5.adapters.SearchListener;

import java.util.ArrayList;

class CategoryFragment implements SearchListener {

    final SearchResultsFragment searchFragment;

    CategoryFragment(SearchResultsFragment searchResultsFragment) {
        this.searchFragment = searchResultsFragment;
    }

    @Override
    public void openPhotos(int position, ArrayList<Photo> photos) {
        if (searchFragment.getActivity() instanceof SearchActivity) {
            ((SearchActivity) searchFragment.getActivity()).openPhotos(position, photos);
        }
    }

    @Override
    public void onCategoryClicked(final Category category) {

        // The two hide choices are built as "label categoryName", in this order, and
        // CategoryClickListener2 is given the category together with them.
        CharSequence[] hideOptions = {
                searchFragment.getString(R.string.tempoarily_hide) + " " + category.getName(),
                searchFragment.getString(R.string.never_show_me) + " " + category.getName()
        };

        // The dialog uses the fragment's activity as its context; a picked row goes to
        // CategoryClickListener2 and the cancel button to DialogDismissListener2.
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(searchFragment.getActivity());
        dialog.setItems(hideOptions, new CategoryClickListener2(this, category));
        dialog.setNegativeButton(R.string.cancel, new DialogDismissListener2(this));
        dialog.create().show();

    }

    @Override
    public void onBusinessSelected(Business business) {
        if (searchFragment.getActivity() instanceof SearchActivity) {
            ((SearchActivity) searchFragment.getActivity()).onBusinessSelected(business);
        }
    }

    @Override
    public void onCategoryNameClicked(String name) {
        // The fragment's current searchQuery is read directly through its package-visible field
        // and passed to startSearch with the tapped name.
        if (searchFragment.getActivity() instanceof SearchActivity) {
            ((SearchActivity) searchFragment.getActivity()).startSearch(name, searchFragment.searchQuery);
        }
    }
}
