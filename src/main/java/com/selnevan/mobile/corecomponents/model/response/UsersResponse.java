/*
 * Reads the JSON "data" array as users; the initializer leaves an empty list if "data" is absent,
 * so callers get a list to iterate.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.util.ArrayList;

public class UsersResponse extends BaseResponse {

  @SerializedName("data")
  ArrayList<User> users = new ArrayList<>();

  public ArrayList<User> getUsers() {
    return users;
  }
}
