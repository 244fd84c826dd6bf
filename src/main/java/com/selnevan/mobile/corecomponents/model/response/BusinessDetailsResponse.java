/*
 * Maps the "data" object of a response onto one BusinessDetails. The getter returns null if the
 * key is absent.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.business.BusinessDetails;

public class BusinessDetailsResponse extends BaseResponse {

	@SerializedName("data")
	BusinessDetails businessDetails;

	public BusinessDetailsResponse() {}

	public BusinessDetails getBusinessDetails() {
		return this.businessDetails;
	}
}
