/*
 * Holds a users list of OldUser with no SerializedName key. It starts empty and has no setter.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.selnevan.mobile.corecomponents.model.user.mf5user.olduser.OldUser;

import java.util.ArrayList;

public class OldUsersResponse extends BaseResponse {

	ArrayList<OldUser> users = new ArrayList<>();

	public OldUsersResponse() {}

	public ArrayList<OldUser> getUsers() {
		return this.users;
	}
}
