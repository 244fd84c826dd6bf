/*
 * Host callbacks for the discover list: open a business or a category by name, show photos from a
 * start index, open preferences, or add a business to a bucket list.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

public interface DiscoverListener extends ContentListener {

    public void openBusiness(Business business);
    public void openCategory(String category);
    public void showPhotos(int startingIndex, ArrayList<Photo> photos);
    public void openDiscoverPreferences(Business business, Category category, String photoId);
    public void addToBucketList(Business business, Photo photo);
}
