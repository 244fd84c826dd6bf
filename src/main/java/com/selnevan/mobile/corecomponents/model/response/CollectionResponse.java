/*
 * Reads the "data" array into Collection objects. Unlike the list responses that start empty, this
 * one is null when the key is missing.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Collection;

import java.util.ArrayList;

public class CollectionResponse extends BaseResponse {

	@SerializedName("data")
	ArrayList<Collection> collections;

	public CollectionResponse() {}

	public ArrayList<Collection> getCollections() {
		return this.collections;
	}
}
