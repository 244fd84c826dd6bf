/*
 * Callback that a menu row holder calls when its photo or name is tapped.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface MenuItemClickListener {
    void onMenuItemClicked();
}
