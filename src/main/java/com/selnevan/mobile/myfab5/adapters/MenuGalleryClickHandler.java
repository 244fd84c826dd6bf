/*
 * Ties one Menu to a gallery row so that a tap calls openMenu with that menu on the adapter's
 * listener, looked up at tap time.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.menu.Menu;

class MenuGalleryClickHandler implements MenuGalleryClickListener {
    final MenuGalleryAdapter adapter;
    final Menu menu;

    MenuGalleryClickHandler(MenuGalleryAdapter adapter, Menu menu) {
        this.adapter = adapter;
        this.menu = menu;
    }

    @Override
    public void onGalleryClicked() {
        adapter.getListener().openMenu(menu);
    }
}
