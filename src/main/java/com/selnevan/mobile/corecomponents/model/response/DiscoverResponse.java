/*
 * Starts data as an empty DiscoverResponseData linked back to this response. That instance stays
 * in place when "data" is absent.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;

public class DiscoverResponse extends BaseResponse {

	@SerializedName("data")
	DiscoverResponseData data = new DiscoverResponseData(this);

	public DiscoverResponse() {}

	public DiscoverResponseData getData() {
		return this.data;
	}
}
