/*
 * Opens a tapped grid photo through the hosting activity, passing the position and the list. When
 * the host is not a BusinessActivity, the tap is ignored.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.adapters.OnPhotoSelectedListener;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

import java.util.ArrayList;

class PhotoClickListener implements OnPhotoSelectedListener {

    final BusinessMenuFragment fragment;

    PhotoClickListener(BusinessMenuFragment frag) {
        fragment = frag;
    }

    @Override
    public void onPhotoSelected(int position, ArrayList<Photo> posts) {
        if (fragment.getActivity() instanceof BusinessActivity) {
            ((BusinessActivity) fragment.getActivity()).openPhotos(position, posts);
        }
    }
}
