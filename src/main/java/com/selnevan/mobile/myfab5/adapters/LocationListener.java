/*
 * Callback through which LocationAdapter's rows report the chosen location, whether searched, past
 * or Nearby.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.location.Location;

public interface LocationListener extends ContentListener {

    public void onLocationSelected(Location location);

}
