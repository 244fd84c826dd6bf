/*
 * Row events a user view holder reports, without naming the user.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface UserRowActions {
    void onUserClicked();

    void onUserChecked(boolean isChecked);

    void onUserFollowerAction();
}
