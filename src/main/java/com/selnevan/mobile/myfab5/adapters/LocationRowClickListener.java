/*
 * Handles taps on one location row, using the position captured at bind time to read from the
 * adapter's current list. A tap on a searched location marks it as a past search and saves it
 * before reporting it. Past and Nearby rows are only reported and logged.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.location.Location;

class LocationRowClickListener implements LocationRowListener {

    final LocationAdapter adapter;
    final int position;

    LocationRowClickListener(LocationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onRowClicked() {
        switch (adapter.getItemViewType(position)) {
            case 1:
                // The flag is set before updatePastLocations, so the stored JSON carries it and
                // the location reads back later as type 2.
                Location location = adapter.locations.get(position);
                location.setPastSearch(true);
                adapter.updatePastLocations(location, true);
                adapter.getListener().onLocationSelected(adapter.locations.get(position));
                adapter.logEvent("onLocationClicked() Searched Location ");
                break;
            case 2:
                adapter.getListener().onLocationSelected(adapter.locations.get(position));
                adapter.logEvent("onLocationClicked() Past Location ");
                break;
            case 3:
                adapter.getListener().onLocationSelected(adapter.locations.get(position));
                adapter.logEvent("onLocationClicked() Nearby ");
                break;
        }

    }

    @Override
    public void onRemoveClicked() {
        adapter.updatePastLocations(adapter.locations.get(position), false);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.locations.size());
        adapter.locations.remove(position);
    }
}
