/*
 * Plain holder for a User and a _class string, exposing getters but no setters.
 */
package com.selnevan.mobile.corecomponents.model;

import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

public class Installation {
    User user;
    String _class;

    public User getUser() {
        return user;
    }

    public String get_class() {
        return _class;
    }
}
