/*
 * Forwards a tapped grid photo's position and the photo list to BusinessActivity.openPhotos. When
 * the fragment's activity is not a BusinessActivity, including when it is null, the tap is
 * ignored.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.adapters.OnPhotoSelectedListener;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

import java.util.ArrayList;

class PhotoClickListener2 implements OnPhotoSelectedListener {

	final BusinessPhotosFragment fragment;

	PhotoClickListener2( BusinessPhotosFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onPhotoSelected(int pos, ArrayList<Photo> photos) {
		if ( fragment.getActivity() instanceof BusinessActivity )
			( ( BusinessActivity ) fragment.getActivity() ).openPhotos( pos,
					photos );
	}

}
