/*
 * Links one row's Category to its adapter so a row tap becomes onCategorySelected on the listener
 * the adapter holds at tap time.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.Category;

class CategoryRowClickHandler implements CategoryRowListener {

    final CategoryAdapter2 adapter;
    final Category category;

    CategoryRowClickHandler(CategoryAdapter2 adapter, Category category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onRowClicked() {
        adapter.getCategoryListener().onCategorySelected(category);
    }
}
