/*
 * The "data" array becomes Location objects. The list starts empty, so the getter returns an empty
 * list when the body omits the key.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.location.Location;

import java.util.ArrayList;

public class LocationResponse extends BaseResponse {

	@SerializedName("data")
	ArrayList<Location> locations = new ArrayList<>();

	public LocationResponse() {}

	public ArrayList<Location> getLocations() {
		return this.locations;
	}
}
