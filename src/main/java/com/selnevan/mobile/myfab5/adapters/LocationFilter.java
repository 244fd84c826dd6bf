/*
 * Filters the adapter's locations by a case-insensitive prefix of their description, keeping the
 * Nearby entry, and swaps the result in as the adapter's list. It filters whatever list is
 * current, so each narrowing query works on the previous result. A null or empty query returns the
 * current list object itself.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.widget.Filter;

import com.selnevan.mobile.corecomponents.model.location.Location;

import java.util.ArrayList;
import java.util.List;

class LocationFilter extends Filter {

    final LocationAdapter adapter;

    LocationFilter(LocationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        if (constraint != null && constraint.length() != 0) {
            List<Location> filterList = new ArrayList<>();
            for (Location location : adapter.locations) {
                // For example, the query "sa" keeps "San Jose" and "Nearby" but drops "Pasadena".
                if (location.getDesc().toLowerCase().startsWith(constraint.toString().toLowerCase()) || location.getDesc().equals("Nearby")) {
                    filterList.add(location);
                }
            }
            filterResults.values = filterList;
            filterResults.count = filterList.size();
        } else {
            filterResults.values = adapter.locations;
            filterResults.count = adapter.locations.size();
        }

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        adapter.locations = (ArrayList<Location>) results.values;
        adapter.notifyDataSetChanged();
    }

}
