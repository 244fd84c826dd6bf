/*
 * Gson maps the "hits" array onto Location objects. With no initializer, getLocations returns null
 * when the key is absent.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.location.Location;

import java.util.List;

public class AlgoliaLocationResponse {

    @SerializedName("hits")
    List<Location> locations;

    public List<Location> getLocations() {
        return locations;
    }
}
