/*
 * Bridges discover-card callbacks to the hosting activity, which must be a BaseActivity and, for
 * openCategory, a HomeActivity, or the casts fail. Preference and bucket-list actions first check
 * for a guest. For signed-in users they open a dialog whose own listeners carry the work back to
 * the fragment.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.app.AlertDialog;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.adapters.DiscoverListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.dialogs.BucketListDialog;

import java.util.ArrayList;

/**
 * Carries out the actions of a discover card. Guests are sent to sign-up for the actions that
 * need an account.
 */
class DiscoverActionListener implements DiscoverListener {
    final BestOfFragment fragment;

    DiscoverActionListener(BestOfFragment fragment) {
        this.fragment = fragment;
    }

    private boolean isGuest() {
        // A signed-in user id of "0" marks a guest, matching the checks in the other fragments.
        return ModelHelper.getSignedInUser(fragment.getActivity()).getId().equals("0");
    }

    @Override
    public void openBusiness(Business business) {
        ((BaseActivity) fragment.getActivity()).onBusinessSelected(business);
    }

    @Override
    public void openCategory(String category) {
        // The search runs in the place the feed shows, which setLocation stored as DYNAMIC_LOCATION.
        ((HomeActivity) fragment.getActivity()).openSearch(category, true);
    }

    @Override
    public void showPhotos(int startingIndex, ArrayList<Photo> photos) {
        ((BaseActivity) fragment.getActivity()).openPhotos(startingIndex, photos);
    }

    /**
     * Offers to stop suggesting the business or, when the card has one, its category; the choice is
     * sent as the preference's reason.
     */
    @Override
    public void openDiscoverPreferences(Business business, Category category, String photoId) {
        if (isGuest()) {
            ((BaseActivity) fragment.getActivity()).showSignUpFragment();
            return;
        }
        String dontLike = fragment.getString(R.string.i_dont_like);
        // The item order must match DiscoverPreferenceListener: index 0 is the business, index 1
        // the category. Without a category, only index 0 can be chosen.
        String[] items = category == null
                ? new String[]{dontLike + " " + business.getName()}
                : new String[]{dontLike + " " + business.getName(), dontLike + " " + category.getName()};
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.exclude);
        builder.setItems(items, new DiscoverPreferenceListener(fragment, business, category));
        builder.setNegativeButton(R.string.cancel, new DialogDismissListener(fragment));
        builder.create().show();
    }

    @Override
    public void addToBucketList(Business business, Photo photo) {
        if (isGuest()) {
            ((BaseActivity) fragment.getActivity()).showSignUpFragment();
            return;
        }
        // The fragment's cached localBucketLists are handed to the dialog. BucketListItemFunc
        // later adds the business to the same cached lists after a successful add.
        BucketListDialog.newInstance(0, business, photo, fragment.localBucketLists)
                .show(fragment.getChildFragmentManager(), "MODIFY_BUCKET_LISTS");
    }
}
