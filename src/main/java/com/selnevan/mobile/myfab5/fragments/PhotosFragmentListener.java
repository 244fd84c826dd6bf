/*
 * Passes grid events from PhotosFragment's PhotoGridAdapter back to the fragment and its host
 * activity.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;
import com.selnevan.mobile.myfab5.adapters.PhotoGridListener;

import java.util.ArrayList;

class PhotosFragmentListener implements PhotoGridListener {

    final PhotosFragment photosFragment;

    PhotosFragmentListener (final PhotosFragment photosFragment) {
        this.photosFragment = photosFragment;
    }

    @Override
    public void onHeaderClick() {
        // With false, PhotosFragment shows a toast instead of delegating when it holds no
        // collections.
        this.photosFragment.setPrimaryVisible(false);
    }

    @Override
    public void onPhotosSelected(int index, ArrayList<Photo> photos) {
        // Only HomeActivity and UserActivity hosts show the photos. Under any other activity, or
        // when getActivity returns null, the selection is ignored.
        if (this.photosFragment.getActivity() instanceof HomeActivity) {
            ((HomeActivity)this.photosFragment.getActivity()).showPhotos(index, photos);
        } else if (this.photosFragment.getActivity() instanceof UserActivity) {
            ((UserActivity)this.photosFragment.getActivity()).showPhotos(index, photos);
        }
    }

}
