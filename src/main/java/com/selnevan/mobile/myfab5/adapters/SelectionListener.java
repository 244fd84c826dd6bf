/*
 * Receives selection row taps: openUser with the row's user, openRanking with its category,
 * business location and user, and openSelection with the selection itself.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

public interface SelectionListener extends ContentListener {
    void openUser(User user);

    void openRanking(Category category, Location location, User user);

    void openSelection(Selection selection);
}
