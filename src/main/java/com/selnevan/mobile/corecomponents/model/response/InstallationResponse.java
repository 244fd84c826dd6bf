/*
 * Maps the "data" object onto one Installation. The setter replaces it after parsing, and a
 * missing key leaves it null.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Installation;

public class InstallationResponse extends BaseResponse {

	@SerializedName("data")
	Installation installation;

	public InstallationResponse() {}

	public Installation getInstallation() {
		return this.installation;
	}

	public void setInstallation(final Installation installation) {
		this.installation = installation;
	}
}
