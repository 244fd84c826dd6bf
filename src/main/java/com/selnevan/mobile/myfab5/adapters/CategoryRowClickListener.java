/*
 * Handles clicks for one category row, tied to the position it was bound at, and logs each click
 * or deletion to analytics.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.Category;

class CategoryRowClickListener implements CategoryRowActions {

	final CategoryAdapter adapter;
	final int position;

	CategoryRowClickListener(final CategoryAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * Whenever a result is clicked, store it as a past search if needed and
	 * hand the picked category over to the listener
	 */
	@Override
	public void onRowClicked() {
		// New categories are passed on without being stored. Ordinary ones are marked, saved as
		// past searches, then passed on. Past searches are passed on as they are. The analytics
		// event is logged after the switch, for any type.
		switch (adapter.getItemViewType(position)) {
			case 0:
				adapter.getListener().onCategorySelected(adapter.categories.get(position));
				break;
			case 1:
				Category result = adapter.categories.get(position);
				result.setPastSearch(true);
				adapter.updatePastCategories(result, true);
				adapter.getListener().onCategorySelected(adapter.categories.get(position));
				break;
			case 2:
				adapter.getListener().onCategorySelected(adapter.categories.get(position));
				break;
			default:
				break;
		}
		AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onCategoryClicked()");
	}

	@Override
	public void onDeleteClicked() {
		// Removes the stored JSON, notifies the RecyclerView, then drops the item from the
		// in-memory list.
		adapter.updatePastCategories(adapter.categories.get(position), false);
		adapter.notifyItemRemoved(position);
		adapter.notifyItemRangeChanged(position, adapter.categories.size());
		adapter.categories.remove(position);
		AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onDeletePastCategory()");
	}
}
