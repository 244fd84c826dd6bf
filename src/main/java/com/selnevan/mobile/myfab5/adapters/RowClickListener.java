/*
 * Called by SwipeableRowHolder when a full row's container is tapped.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface RowClickListener {
    void onItemClick();
}
