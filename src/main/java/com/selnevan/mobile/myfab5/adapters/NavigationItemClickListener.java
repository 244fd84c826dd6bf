/*
 * Turns a drawer click into a navigation index: the header reports 1, a title row reports its
 * position minus one, and the loading type reports nothing.
 */
package com.selnevan.mobile.myfab5.adapters;

class NavigationItemClickListener implements DrawerItemListener {

    final NavigationAdapter adapter;
    final int type;
    final int position;

    NavigationItemClickListener(NavigationAdapter adapter, int type, int position) {
        this.adapter = adapter;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onDrawerItemClicked() {
        if (type == 1) {
            adapter.getListener().onNavigationItemSelected(1);
        } else if (type == 2) {
            adapter.getListener().onNavigationItemSelected(position - 1);
        }
    }

}
