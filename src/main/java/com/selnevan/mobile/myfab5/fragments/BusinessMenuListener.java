/*
 * Forwards a request to open a menu to the hosting BusinessActivity's showMenu. The fragment must
 * be attached to a BusinessActivity, or the cast fails.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.menu.AbstractMenu;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.adapters.MenuListener;

class BusinessMenuListener implements MenuListener {

    final BusinessFragment fragment;

    BusinessMenuListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void openMenu(AbstractMenu menu) {

        BusinessActivity activity = (BusinessActivity)fragment.getActivity();
        activity.showMenu(menu);
    }
}
