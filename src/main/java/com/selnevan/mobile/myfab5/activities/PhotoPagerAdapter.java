package com.selnevan.mobile.myfab5.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.au;

import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.fragments.PhotoPageFragment;

import java.util.ArrayList;

/**
 * setPhotos must be called before any page is created, because a() reads photos directly.
 */
public class PhotoPagerAdapter extends au {

  private int count;
  private boolean readOnly;
  private ArrayList<Photo> photos;

  public PhotoPagerAdapter(FragmentManager fm, int count) {
    super(fm);
    this.count = count;
  }

  @Override
  public Fragment a(int position) {
    return PhotoPageFragment.newInstance(position, photos.size(), readOnly, photos.get(position));
  }

  @Override
  public int b() {
    // Returns the stored count, not photos.size(). Until c() runs, this is the count passed to the
    // constructor.
    return count;
  }

  @Override
  public void c() {
    // Count is refreshed from photos only here, so call c() after setPhotos for the new size to
    // show.
    count = photos.size();
    super.c();
  }

  public void setPhotos(boolean readOnly, ArrayList<Photo> photos) {
    this.readOnly = readOnly;
    this.photos = photos;
  }
}
