/*
 * Host callbacks for CollectionAdapter. onSortClick comes from the header via DateSortListener,
 * onPhotosSelected from a nested grid via PhotoSelectListener, and onCategoryClick from a row's
 * fab via CollectionClickListener.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

public interface CollectionListener extends ContentListener {
    void onSortClick();

    void onPhotosSelected(int position, ArrayList<Photo> photos);

    void onCategoryClick(Category category, Location location);
}
