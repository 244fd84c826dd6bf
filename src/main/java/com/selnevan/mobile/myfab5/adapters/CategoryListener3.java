package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;

/**
 * Receives the category name exactly as shown in the row text.
 */
public interface CategoryListener3 extends ContentListener {

    /**
     * Called when a category row is selected.
     */
    void onCategorySelected(String categoryName);

}
