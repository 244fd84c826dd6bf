/*
 * Callbacks for user rows: a tap on the user, a checkbox change with its new state, and a follow
 * press.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

public interface UserListListener extends ContentListener {
    void onUserClicked(User user);

    void onUserChecked(User user, boolean isChecked);

    void onUserFollowerAction(User user);
}
