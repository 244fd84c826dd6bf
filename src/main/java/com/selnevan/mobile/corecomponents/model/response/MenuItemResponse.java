/*
 * Maps the "data" object onto one MenuItem, which stays null if the body has no "data" key.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.menu.MenuItem;

public class MenuItemResponse extends BaseResponse {

	@SerializedName("data")
	MenuItem menuItem;

	public MenuItemResponse() {}

	public MenuItem getMenuItem() {
		return this.menuItem;
	}
}
