/*
 * Receives sort requests from the location list's header and the location chosen from one of its
 * rows.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.location.Location;

public interface RankingsCallback extends ContentListener {
    void onSortRequested();
    void onLocationSelected(Location location);
}
