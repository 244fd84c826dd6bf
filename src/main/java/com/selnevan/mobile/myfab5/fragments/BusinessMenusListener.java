/*
 * Forwards taps from the menu gallery to the hosting activity, which must be a BusinessActivity
 * for the casts to succeed. A photo tap calls openPhotos with the position and list, and a menu
 * tap calls showMenu with that menu.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.menu.Menu;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.adapters.MenuGalleryListener;

import java.util.ArrayList;

class BusinessMenusListener implements MenuGalleryListener {
    final BusinessMenusFragment fragment;

    BusinessMenusListener(BusinessMenusFragment frag) {
        fragment = frag;
    }

    @Override
    public void openPhotos(int position, ArrayList<Photo> photos) {
        ((BusinessActivity) fragment.getActivity()).openPhotos(position, photos);
    }

    @Override
    public void openMenu(Menu menu) {
        ((BusinessActivity) fragment.getActivity()).showMenu(menu);
    }
}
