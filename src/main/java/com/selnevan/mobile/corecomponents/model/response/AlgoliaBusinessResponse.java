/*
 * Gson maps a "hits" JSON array onto Business objects. The list starts empty, so a body without
 * hits gives an empty list rather than null.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.business.Business;

import java.util.ArrayList;

public class AlgoliaBusinessResponse {

    @SerializedName("hits")
    ArrayList<Business> businesses = new ArrayList<>();

    public ArrayList<Business> getBusinesses() {
        return businesses;
    }
}
