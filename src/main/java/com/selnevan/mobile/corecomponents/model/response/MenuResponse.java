/*
 * Maps the "data" object onto one Menu, null when the key is missing.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.menu.Menu;

public class MenuResponse extends BaseResponse {

	@SerializedName("data")
	Menu menu;

	public MenuResponse() {}

	public Menu getMenu() {
		return this.menu;
	}
}
