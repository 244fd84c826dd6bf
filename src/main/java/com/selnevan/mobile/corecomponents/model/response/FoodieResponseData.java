/*
 * Holds the "results" array as FoodieResult objects plus a list of categories. The constructor
 * ties it to its owning FoodieResponse and starts both lists empty. When built by hand, the
 * getters therefore return empty lists, not null.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.FoodieResult;

import java.util.ArrayList;

public class FoodieResponseData {

	final FoodieResponse foodieResponse;

	@SerializedName("results")
	ArrayList<FoodieResult> foodieResults;

	ArrayList<Category> categories;

	public FoodieResponseData(final FoodieResponse foodieResponse) {
		this.foodieResponse = foodieResponse;
		this.foodieResults = new ArrayList<>();
		this.categories = new ArrayList<>();
	}

	public ArrayList<Category> getCategories() {
		return this.categories;
	}

	public ArrayList<FoodieResult> getFoodieResults() {
		return this.foodieResults;
	}
}
