/*
 * Callback a host implements to learn which Category the user tapped in a CategoryAdapter2 list.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Category;

public interface CategoryListener2 extends ContentListener {
    public void onCategorySelected(Category category);
}
