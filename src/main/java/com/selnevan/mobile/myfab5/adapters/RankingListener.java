/*
 * Callbacks from ranking rows to their host: a selection's category tapped for a user, a user
 * opened, or a follow requested.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

public interface RankingListener extends ContentListener {
    void onCategoryClicked(Category category, User user);
    void onUserClicked(User user);
    void onFollowUser(User user);
}
