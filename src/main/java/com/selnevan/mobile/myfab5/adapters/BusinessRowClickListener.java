/*
 * Handles clicks for one business row and is tied to the adapter position the row was bound at.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.business.Business;

class BusinessRowClickListener implements BusinessRowActions {

    final BusinessAdapter adapter;
    final int position;

    BusinessRowClickListener(final BusinessAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Whenever a result is clicked, store it as a past search if it is not one
     * yet and hand the picked business over to the listener
     */
    @Override
    public void onRowClicked() {
        // Type 1 falls through into type 2: a new business is marked as a past search and stored
        // first. Both types are then passed to the listener and logged.
        switch (adapter.getItemViewType(position)) {
            case 1:
                Business result = adapter.businesses.get(position);
                result.setPastSearch(true);
                adapter.updatePastBusinesses(result, true);
            case 2:
                adapter.getListener().onBusinessSelected(adapter.businesses.get(position));
                AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onBusinessClicked()");
            default:
                return;
        }
    }

    @Override
    public void onDeleteClicked() {
        // Removes the stored JSON, tells the RecyclerView the row was removed and the following
        // range changed, then drops the item from the in-memory list.
        adapter.updatePastBusinesses(adapter.businesses.get(position), false);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.businesses.size());
        adapter.businesses.remove(position);
    }
}
