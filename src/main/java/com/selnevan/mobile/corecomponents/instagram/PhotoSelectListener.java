/*
 * Handles a tap in the photo grid by handing the chosen photo to the parent fragment, then always
 * closes the picker, whether or not any parent took the photo.
 */
package com.selnevan.mobile.corecomponents.instagram;

import com.selnevan.mobile.corecomponents.adapters.OnPhotoSelectedListener;
import com.selnevan.mobile.corecomponents.interfaces.PhotoListener;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

class PhotoSelectListener implements OnPhotoSelectedListener {
    final PhotoPickerDialog2 fragment;

    PhotoSelectListener(PhotoPickerDialog2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoSelected(int position, ArrayList<Photo> photos) {
        Photo photo = photos.get(position);
        String url = photo.getImages().getStandardResolution();
        // A PhotoPickerDialog parent is checked before PhotoListener and gets the URL and photo
        // only when a standard-resolution URL exists. A PhotoListener parent gets the position and
        // the full list.
        if (fragment.getParentFragment() instanceof PhotoPickerDialog) {
            if (url != null)
                ((PhotoPickerDialog) fragment.getParentFragment()).selectPhoto(url, photo);
        } else if(fragment.getParentFragment() instanceof PhotoListener) {
            ((PhotoListener) fragment.getParentFragment()).onPhotoChosen(position, photos);
        }

        fragment.dismiss();
    }
}
