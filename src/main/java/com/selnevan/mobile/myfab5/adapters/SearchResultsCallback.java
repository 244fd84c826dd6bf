/*
 * Receives the item behind a clicked search result row: each click listener of
 * SearchResultsAdapter calls the method for its row's type, with the item already cast.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Ranking;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

public interface SearchResultsCallback extends ContentListener {

    void selectRanking(Ranking ranking);
    void selectBusiness(Business business);
    void selectUser(User user);
}
