/*
 * Callback telling the host that a category was switched on or off.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Category;

public interface EditableCategoryListener extends ContentListener {
    public void onCategoryToggled(Category category, boolean enabled);
}
