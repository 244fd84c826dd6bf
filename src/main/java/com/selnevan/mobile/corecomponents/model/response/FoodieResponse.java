/*
 * Wraps the "data" object as FoodieResponseData, which is null if the key is absent.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;

public class FoodieResponse extends BaseResponse {

	@SerializedName("data")
	FoodieResponseData data;

	public FoodieResponse() {}

	public FoodieResponseData getData() {
		return this.data;
	}
}
