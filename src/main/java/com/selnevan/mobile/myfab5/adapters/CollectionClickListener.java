/*
 * Per-row handler that CollectionAdapter attaches to a collection row. A fab tap passes that
 * collection's category and location to the host's onCategoryClick; sort taps are ignored.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.Collection;

class CollectionClickListener implements CardClickListener {

    final CollectionAdapter adapter;
    final Collection collection;

    CollectionClickListener(CollectionAdapter adapter, Collection collection) {
        this.adapter = adapter;
        this.collection = collection;
    }

    @Override
    public void onSortClick() {
    }

    @Override
    public void onFabClick() {
        adapter.getListener().onCategoryClick(collection.getCategory(), collection.getLocation());
    }
}
