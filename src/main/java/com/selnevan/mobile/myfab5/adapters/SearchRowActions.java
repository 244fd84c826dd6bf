/*
 * Decides what a tap on a search row does, from the row kind the adapter reports for the position
 * captured at bind time. Tapping a fresh category or business marks it as past, stores it through
 * updatePastSearch and then passes it on. Other kinds are passed straight to the adapter's
 * SearchItemListener. The row button on past rows instead drops the item from stored history and
 * from the list.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;

class SearchRowActions implements SearchRowListener {
    final SearchAdapter adapter;
    /**
     * Fixed at bind time; it stays correct only while the adapter rebinds rows whose place
     * changes.
     */
    final int position;

    SearchRowActions(SearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onRowClick() {
        switch (adapter.getItemViewType(position)) {
            case SearchRowHolder.POTENTIAL_SEARCH_ROW:

                Category item = (Category) adapter.searchItems.get(position);

                adapter.getSearchListener().onItemPicked(item);

                break;

            case SearchRowHolder.ACTUAL_SEARCH_ROW:

                Category category = (Category) adapter.searchItems.get(position);

                // Set before updatePastSearch so the item is serialized after the change.
                category.setPastSearch(true);

                // persist to shared preferences
                adapter.updatePastSearch(category, true);

                adapter.getSearchListener().onItemPicked(category);

                break;

            case SearchRowHolder.PAST_SEARCH_ROW:

                Category pastCategory = (Category) adapter.searchItems.get(position);
                adapter.getSearchListener().onItemPicked(pastCategory);

                break;

            case SearchRowHolder.PAST_BUSINESS_ROW:

                Business pastBusiness = (Business) adapter.searchItems.get(position);
                adapter.getSearchListener().onItemPicked(pastBusiness);

                break;

            case SearchRowHolder.ACTUAL_BUSINESS_ROW:
                Business business = (Business) adapter.searchItems.get(position);

                // persist to shared preferences
                business.setPastSearch(true);
                adapter.updatePastSearch(business, true);

                adapter.getSearchListener().onItemPicked(business);

                break;
        }

        // Logged after every tap, including kinds that no case handles.
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onSearchItemClicked()");
    }

    @Override
    public void onRowButtonClick() {
        switch (adapter.getItemViewType(position)) {
            case SearchRowHolder.PAST_SEARCH_ROW:

                // update preferences for persistence
                adapter.updatePastSearch(adapter.searchItems.get(position), false);

                // remove item and trigger animation
                adapter.notifyItemRemoved(position);
                // Rebinding the rows from here to the end gives them new SearchRowActions with
                // their shifted positions.
                adapter.notifyItemRangeChanged(position, adapter.searchItems.size());

                adapter.searchItems.remove(position);

                break;

            case SearchRowHolder.PAST_BUSINESS_ROW:

                // update preferences for persistence
                adapter.updatePastSearch(adapter.searchItems.get(position), false);

                // remove item and trigger animation
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, adapter.searchItems.size());

                adapter.searchItems.remove(position);

                break;
        }
    }
}
