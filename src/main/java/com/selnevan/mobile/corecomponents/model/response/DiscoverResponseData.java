/*
 * Body of a discover response: the "results" array as DiscoverResult objects, plus a Location. The
 * constructor links it to its owning DiscoverResponse and starts results empty. Location stays
 * null until it is parsed.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.trending.DiscoverResult;

import java.util.ArrayList;

public class DiscoverResponseData {

	/**
	 * Back-reference to the owning response, set once by the constructor.
	 */
	final DiscoverResponse discoverResponse;

	@SerializedName("results")
	ArrayList<DiscoverResult> discoverResults;

	Location location;

	public DiscoverResponseData(final DiscoverResponse discoverResponse) {
		this.discoverResponse = discoverResponse;
		this.discoverResults = new ArrayList<>();
	}

	public ArrayList<DiscoverResult> getDiscoverResults() {
		return this.discoverResults;
	}

	public Location getLocation() {
		return this.location;
	}
}
