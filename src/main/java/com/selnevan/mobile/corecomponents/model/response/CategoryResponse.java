/*
 * Maps the "data" object onto one Category, null when absent. Meta and stats come from
 * BaseResponse.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Category;

public class CategoryResponse extends BaseResponse {

	@SerializedName("data")
	Category category;

	public CategoryResponse() {}

	public Category getCategory() {
		return this.category;
	}
}
