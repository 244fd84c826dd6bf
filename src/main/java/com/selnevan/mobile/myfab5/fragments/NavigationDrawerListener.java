/*
 * Forwards item selections from the adapter's NavigationListener to the owning
 * NavigationDrawerFragment, which then selects that position.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.myfab5.adapters.NavigationListener;

class NavigationDrawerListener implements NavigationListener {

    final NavigationDrawerFragment fragment;

    NavigationDrawerListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNavigationItemSelected(int position) {
        fragment.selectPosition(position);
    }
}
