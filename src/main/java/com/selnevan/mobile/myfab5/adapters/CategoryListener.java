/*
 * Callback the category adapter casts its listener to; it receives the category a user picks.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Category;

public interface CategoryListener extends ContentListener {

	void onCategorySelected(Category category);

}
