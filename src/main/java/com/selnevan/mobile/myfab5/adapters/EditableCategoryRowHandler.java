/*
 * Removes one category row from its adapter when its button is tapped. In removable mode it first
 * reports the category as disabled to the adapter's listener.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.Category;

class EditableCategoryRowHandler implements RowRemoveListener {

    final EditableCategoryAdapter adapter;
    final Category category;
    final int position;

    EditableCategoryRowHandler(EditableCategoryAdapter adapter, Category category, int position) {
        this.adapter = adapter;
        this.category = category;
        this.position = position;
    }

    @Override
    public void onRemoveClicked() {
        if (adapter.removable) {
            adapter.getEditableListener().onCategoryToggled(category, false);
        }
        // The position captured at bind picks the row; the redraw that follows rebinds every row
        // with its current position.
        adapter.categories.remove(position);
        adapter.notifyDataSetChanged();
    }
}
