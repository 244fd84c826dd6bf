package com.selnevan.mobile.myfab5.fragments;

/**
 * Implemented by the host, which receives the position of the selected drawer item.
 */
public interface NavigationDrawerCallbacks {

    /**
     * Called when an item in the navigation drawer is selected.
     */
    public void onItemSelected(int position);
}
