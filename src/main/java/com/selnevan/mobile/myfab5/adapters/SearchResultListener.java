/*
 * Click hooks that a SearchResultViewHolder calls, one for each kind of search result row.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface SearchResultListener {
    void onUserClicked();
    void onRankingClicked();
    void onBusinessClicked();
}
