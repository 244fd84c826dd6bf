package com.selnevan.mobile.myfab5.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.fragments.PhotoDetailFragment;

import java.util.ArrayList;

/**
 * setPhotos must be called before any page is created, because getItem reads photos directly.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

  private int count;
  private boolean readOnly;
  private ArrayList<Photo> photos;

  public PhotoPagerAdapter(FragmentManager fm, int count) {
    super(fm);
    this.count = count;
  }

  @Override
  public Fragment getItem(int position) {
    return PhotoDetailFragment.newInstance(position, photos.size(), readOnly, photos.get(position));
  }

  @Override
  public int getCount() {
    // Returns the stored count, not photos.size(). Until notifyDataSetChanged runs, this is the
    // count passed to the constructor.
    return count;
  }

  @Override
  public void notifyDataSetChanged() {
    // Count is refreshed from photos only here, so call notifyDataSetChanged after setPhotos for
    // the new size to show.
    count = photos.size();
    super.notifyDataSetChanged();
  }

  public void setPhotos(boolean readOnly, ArrayList<Photo> photos) {
    this.readOnly = readOnly;
    this.photos = photos;
  }
}
