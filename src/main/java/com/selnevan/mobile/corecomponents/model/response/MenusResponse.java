/*
 * Parses the "data" array into Menu objects. The list starts empty, so a body without the key
 * yields an empty list.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.menu.Menu;

import java.util.ArrayList;

public class MenusResponse extends BaseResponse {

	@SerializedName("data")
	ArrayList<Menu> menus = new ArrayList<>();

	public MenusResponse() {}

	public ArrayList<Menu> getMenus() {
		return this.menus;
	}
}
