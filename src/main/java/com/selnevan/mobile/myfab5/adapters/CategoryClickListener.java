/*
 * Keeps one category name from a bound row and, when that row's holder reports a selection,
 * forwards the name to the adapter's CategoryListener3.
 */
package com.selnevan.mobile.myfab5.adapters;

class CategoryClickListener implements SelectionListener2 {

    final CategoriesAdapter adapter;
    final String categoryName;

    CategoryClickListener(CategoriesAdapter adapter, String categoryName) {

        this.adapter = adapter;
        this.categoryName = categoryName;
    }

    @Override
    public void onSelected() {
        adapter.getListener().onCategorySelected(categoryName);
    }
}
