/*
 * Receives the drawer index computed by NavigationItemClickListener.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;

public interface NavigationListener extends ContentListener {

    public void onNavigationItemSelected(int position);

}
