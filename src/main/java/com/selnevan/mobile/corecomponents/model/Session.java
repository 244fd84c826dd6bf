/*
 * Holder for a User, an access token and a session token; Gson fills the session token from the
 * JSON field named id.
 */
package com.selnevan.mobile.corecomponents.model;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

public class Session {
    User user;
    @SerializedName("id")
    String sessionToken;
    String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public User getUser() {
        return user;
    }
}
