/*
 * Tap callbacks that RankingViewHolder forwards for one card row.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface RankingRowListener {
    void onUserClicked();
    void onFollowClicked();
}
