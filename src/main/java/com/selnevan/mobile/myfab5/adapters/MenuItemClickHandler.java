/*
 * Ties one AbstractMenu to a menu row so that a tap calls openMenu with it on the MenuAdapter's
 * listener, looked up at tap time.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.menu.AbstractMenu;

class MenuItemClickHandler implements MenuItemClickListener {
    final MenuAdapter adapter;
    final AbstractMenu menu;

    MenuItemClickHandler(MenuAdapter adapter, AbstractMenu menu) {
        this.adapter = adapter;
        this.menu = menu;
    }

    @Override
    public void onMenuItemClicked() {
        adapter.getListener().openMenu(menu);
    }
}
