package com.selnevan.mobile.myfab5.adapters;

import android.widget.Filter;

import com.selnevan.mobile.corecomponents.model.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Case-insensitive substring filter on category names.
 */
class CategoryFilter extends Filter {

	final CategoryAdapter adapter;

	CategoryFilter(CategoryAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Override the filtering mechanism of the data adapter. In order to apply
	 * a lowercase custom comparison instead of the default case sensitive one.
	 */
	@Override
	protected Filter.FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// If there's nothing to filter on, return the original data for your list
		if(constraint == null || constraint.length() == 0) {
			results.values = adapter.categories;
			results.count = adapter.categories.size();
		} else {
			List<Category> nlist = new ArrayList<>();
			for (Category category: adapter.categories) {
				// For example, "piz" matches "Pizza". Both sides are lowercased with the default
				// locale.
				if (category.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
					nlist.add(category);
				}
			}
			results.values = nlist;
			results.count = nlist.size();

		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// Replaces the adapter's list, so later filtering searches only this narrowed list until
		// addCategories rebuilds it.
		adapter.categories = (List<Category>) results.values;
		Collections.sort(adapter.categories, Category.CategoryComparator);
		adapter.notifyDataSetChanged();
	}
}
