/*
 * Header-row handler: a sort tap is passed to CollectionAdapter's host through onSortClick; fab
 * taps are ignored.
 */
package com.selnevan.mobile.myfab5.adapters;

class DateSortListener implements CardClickListener {

    final CollectionAdapter adapter;

    DateSortListener(CollectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFabClick() {
    }

    @Override
    public void onSortClick() {
        adapter.getListener().onSortClick();
    }
}
