/*
 * Drawer toggle that asks the host activity to rebuild its options menu after each open or close.
 * On the first open it also records that the user has seen the drawer. Both callbacks act only
 * while the fragment is added, because getActivity() is needed for the menu and the preferences.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class NavigationDrawerToggle extends ActionBarDrawerToggle {

    final NavigationDrawerFragment fragment;

    NavigationDrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (fragment.isAdded())
            fragment.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (fragment.isAdded()) {
            // The flag is written once under navigation_drawer_learned in the default shared
            // preferences, and apply() writes in the background; the in-memory flag stops repeat
            // writes on later opens.
            if (!fragment.drawerLearned) {
                fragment.drawerLearned = true;
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                        .putBoolean("navigation_drawer_learned", fragment.drawerLearned).apply();
            }
            fragment.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
        }
    }
}
