/*
 * Pager adapter that makes one PhotoDetailFragment per photo. Before setPhotos is called, the page
 * count is the number passed to the constructor. After it, the count is the photo list's size.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

public class PhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private ArrayList<Photo> photos;

    /**
     * Static, so it is shared by every instance, and each new adapter overwrites it.
     */
    private static int pageCount;

    public PhotoPagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        PhotoPagerAdapter.pageCount = pageCount;
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the base adapter no state to save for its pages.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its index, the total photo count, true, and its photo, so the photo list
        // must be set before any page is built.
        return PhotoDetailFragment.newInstance(position, photos.size(), true, photos.get(position));
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // the number of "viewers" the gallery creates
        return photos != null ? photos.size() : pageCount;
    }
}
