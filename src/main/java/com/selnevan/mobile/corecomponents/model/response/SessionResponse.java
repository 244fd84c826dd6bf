/*
 * Holds the session object Gson reads from the JSON "data" field, null when the payload has none.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Session;

public class SessionResponse extends BaseResponse {
  @SerializedName("data")
  Session session;

  public Session getSession() {
    return session;
  }
}
