/*
 * Callback for a single user chosen from a list.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

public interface UserSelectionListener extends ContentListener {
    void onUserSelected(User user);
}
