/*
 * May carry a session, a single user under the JSON "data" key, and a users list under its own
 * field name. Each getter returns its field as parsed, and null when that part was absent.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Session;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.util.List;

public class UserResponse extends BaseResponse {
  Session session;
  @SerializedName("data")
  User user;
  List<User> users;

  public Session getSession() {
    return session;
  }

  public User getUser() {
    return user;
  }

  public List<User> getUsers() {
    return users;
  }
}
