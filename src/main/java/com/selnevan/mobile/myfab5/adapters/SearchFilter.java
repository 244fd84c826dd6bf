/*
 * Narrows the adapter's search items to a typed query on a worker thread, then swaps the result
 * into the adapter on the UI thread. Categories match by a case-insensitive name substring.
 * Businesses must lie within 50 miles of the given location, and past businesses must also contain
 * the query in their name. Each pass reads adapter.searchItems as publishResults last left it, so
 * a fresh list from setFilteredResults is needed to widen the set again.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.widget.Filter;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.SearchItem;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SearchFilter extends Filter {
    final SearchAdapter adapter;
    Location location;
    /**
     * Null, "CATEGORY" or "BUSINESS"; any other value lets neither kind through.
     */
    String type;

    public SearchFilter(SearchAdapter adapter, Location location) {
        this.adapter = adapter;
        this.location = location;
    }

    public SearchFilter(SearchAdapter adapter, Location location, String type) {
        this.adapter = adapter;
        this.location = location;
        this.type = type;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        // A null or empty query returns the current list unchanged; publishing it still sorts the
        // list and ends loading.
        if (constraint != null && constraint.length() != 0) {
            List<Object> filterData = new ArrayList<>();

            for (Object item : adapter.searchItems) {
                if (item instanceof Category && (type == null || type.equals("CATEGORY"))) {
                    Category category = (Category) item;

                    if (category.getName().toUpperCase().contains(constraint.toString().toUpperCase()))
                        filterData.add(category);
                } else if (item instanceof Business && (type == null || type.equals("BUSINESS"))) {
                    Business business = (Business) item;

                    try {
                        // distanceBetween writes metres into result[0]; the longer array leaves
                        // room for the bearings it may also write.
                        float[] result = new float[4];
                        android.location.Location.distanceBetween(business.getGeo().getLatitude(), business.getGeo().getLongitude(), location.getLatitude(), location.getLongitude(), result);
                        // metres to miles
                        double distance = ModelHelper.roundTo(.00062 * result[0], 1);

                        // For example, 80,000 m gives 49.6 miles and the business is kept, while
                        // 100,000 m gives 62.0 miles and it is dropped.
                        if (distance < 50.0) {
                            // filter only last search items
                            if (!business.isPastSearch()) {
                                // Businesses that are not from history pass on distance alone,
                                // without a name match.
                                filterData.add(business);
                            } else {
                                if (business.getName().toLowerCase().contains(constraint.toString().toLowerCase()))
                                    filterData.add(business);
                            }
                        }
                    } catch (Exception e) {
                        // A business with missing coordinates, or a null location, throws here and
                        // is skipped instead of ending the pass.
                        e.printStackTrace();
                    }
                }
            }

            filterResults.values = filterData;
            filterResults.count = filterData.size();
        } else {
            filterResults.values = adapter.searchItems;
            filterResults.count = adapter.searchItems.size();
        }

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
            // filterData is an ArrayList, so this unchecked cast holds at run time; the list is
            // then sorted in place.
            adapter.searchItems = (ArrayList<SearchItem>) results.values;
            Collections.sort(adapter.searchItems, SearchItem.SearchItemComparator);

            adapter.loading = false;
            adapter.notifyDataSetChanged();
        }
    }
}
