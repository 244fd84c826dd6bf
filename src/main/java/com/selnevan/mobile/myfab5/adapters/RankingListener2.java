/*
 * Host callbacks for RankingAdapter2: onHeaderClick comes from the header row, and
 * onRankingSelected from a tapped ranking row with its category, location and user.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

public interface RankingListener2 extends ContentListener {
    void onHeaderClick();

    void onRankingSelected(Category category, Location location, User user);
}
