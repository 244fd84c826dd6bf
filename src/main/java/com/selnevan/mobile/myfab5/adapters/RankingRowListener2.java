/*
 * Click hooks that a RankingViewHolder3 calls for its header row or a location row.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface RankingRowListener2 {
    public void onHeaderClick();
    public void onRowClick();
}
