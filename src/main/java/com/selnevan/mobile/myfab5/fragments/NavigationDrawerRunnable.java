/*
 * Runnable that syncs the owning fragment's drawer toggle indicator with the drawer's current
 * state.
 */
package com.selnevan.mobile.myfab5.fragments;

class NavigationDrawerRunnable implements Runnable {

    final NavigationDrawerFragment fragment;

    NavigationDrawerRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
