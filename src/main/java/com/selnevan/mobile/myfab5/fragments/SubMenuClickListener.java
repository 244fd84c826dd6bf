/*
 * Shows a tapped submenu or menu item from the horizontal strip by passing it to the hosting
 * activity's showMenu; the host must be a BusinessActivity.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.menu.AbstractMenu;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.adapters.MenuListener;

class SubMenuClickListener implements MenuListener {

    final BusinessMenuFragment fragment;

    SubMenuClickListener(BusinessMenuFragment frag) {
        fragment = frag;
    }

    @Override
    public void openMenu(AbstractMenu menu) {
        ((BusinessActivity) fragment.getActivity()).showMenu(menu);
    }
}
