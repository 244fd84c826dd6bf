/*
 * Maps the "data" object onto one Business, which stays null when the body has no such key.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.business.Business;

public class BusinessResponse extends BaseResponse {

	@SerializedName("data")
	Business business;

	public BusinessResponse() {}

	public Business getBusiness() {
		return this.business;
	}
}
