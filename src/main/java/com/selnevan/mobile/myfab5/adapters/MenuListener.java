/*
 * Receives menu row taps; openMenu gets either a Menu or a MenuItem.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.menu.AbstractMenu;

public interface MenuListener extends ContentListener {
    void openMenu(AbstractMenu menu);
}
