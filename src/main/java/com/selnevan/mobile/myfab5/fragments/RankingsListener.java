/*
 * Handles CollectionAdapter events for the collection list in PhotosFragment. A sort tap calls
 * back into the fragment, photo picks go to the host activity, and category taps open
 * RankingActivity.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;
import com.selnevan.mobile.myfab5.adapters.CollectionListener;

import java.util.ArrayList;

class RankingsListener implements CollectionListener {

    final PhotosFragment rankingFragment;

    RankingsListener (final PhotosFragment rankingFragment) {
        this.rankingFragment = rankingFragment;
    }

    @Override
    public void onSortClick() {
        // With true, PhotosFragment.setPrimaryVisible always passes on to the base class, even
        // when no collections are held.
        this.rankingFragment.setPrimaryVisible(true);
    }

    @Override
    public void onPhotosSelected(int index, ArrayList<Photo> photos) {
        // Same dispatch as PhotosFragmentListener: only HomeActivity and UserActivity hosts show
        // the photos.
        if (this.rankingFragment.getActivity() instanceof HomeActivity) {
            ((HomeActivity)this.rankingFragment.getActivity()).showPhotos(index, photos);
        } else if (this.rankingFragment.getActivity() instanceof UserActivity) {
            ((UserActivity)this.rankingFragment.getActivity()).showPhotos(index, photos);
        }
    }

    @Override
    public void onCategoryClick (final Category category, final Location location) {
        // RankingActivity gets the category id, the given location and the fragment's user as
        // extras, so category must not be null. It is launched with startActivity, so the
        // parent-fragment routing that PhotosFragment applies to startActivityForResult does not
        // take part.
        final Intent intent = new Intent (this.rankingFragment.getActivity(), RankingActivity.class);
        intent.putExtra ("CATEGORY", category.getId());
        intent.putExtra("DYNAMIC_LOCATION", location);
        intent.putExtra ("USER", this.rankingFragment.user);

        this.rankingFragment.startActivity(intent);
    }
}
