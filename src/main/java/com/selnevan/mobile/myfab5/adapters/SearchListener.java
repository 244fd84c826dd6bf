package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;

import java.util.ArrayList;

/**
 * Category clicks arrive in two forms: the cancel button passes the searched rank's Category
 * object, while other-ranking chips pass only a name string.
 */
public interface SearchListener extends ContentListener {

    /**
     * Called when a business or one of its locations is selected.
     */
    void onBusinessSelected(Business business);

    /**
     * Called when a photo of a search result is selected.
     */
    void openPhotos(int position, ArrayList<Photo> photos);

    /**
     * Called when the cancel button of the searched rank is clicked.
     */
    void onCategoryClicked(Category category);

    /**
     * Called when one of the other rankings is clicked.
     */
    void onCategoryNameClicked(String category);
}
