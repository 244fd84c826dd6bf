/*
 * Filters the adapter's businesses by distance from a fixed location and by name, then hands the
 * sorted result back to the adapter. Per Android's Filter, performFiltering runs off the UI thread
 * and publishResults runs on it.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.widget.Filter;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BusinessFilter extends Filter {

    final BusinessAdapter adapter;
    Location location;

    public BusinessFilter(BusinessAdapter adapter, Location location) {
        this.adapter = adapter;
        this.location = location;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint == null) {
            results.values = adapter.businesses;
            results.count = adapter.businesses.size();
        } else {
            List<Business> nlist = new ArrayList<>();
            for (Business business : adapter.businesses) {
                try {
                    float[] distanceResult = new float[4];
                    android.location.Location.distanceBetween(business.getGeo().getLatitude(), business.getGeo().getLongitude(), this.location.getLatitude(), this.location.getLongitude(), distanceResult);
                    // Distance in meters converted to miles
                    double dist = distanceResult[0] * 0.00062;
                    if (ModelHelper.roundTo(dist, 1) < 50) {
                        if (!business.isPastSearch()) {
                            nlist.add(business);
                            continue;
                        }

                        if (business.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            nlist.add(business);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            results.values = nlist;
            results.count = nlist.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.businesses = (List<Business>) results.values;
        // Sorts in place; with a null constraint this is the adapter's own list.
        Collections.sort(adapter.businesses, Business.BusinessComparator);
        adapter.notifyDataSetChanged();
    }


}
