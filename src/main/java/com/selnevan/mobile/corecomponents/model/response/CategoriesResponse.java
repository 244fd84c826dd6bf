/*
 * The "data" array becomes a list of Category. With no initializer, the getter returns null rather
 * than an empty list when the key is missing.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Category;

import java.util.ArrayList;

public class CategoriesResponse extends BaseResponse {

	@SerializedName("data")
	ArrayList<Category> categories;

	public CategoriesResponse() {}

	public ArrayList<Category> getCategories() {
		return this.categories;
	}
}
