/*
 * Single callback a drawer holder invokes when its avatar or title row is tapped.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface DrawerItemListener {

    public void onDrawerItemClicked();

}
