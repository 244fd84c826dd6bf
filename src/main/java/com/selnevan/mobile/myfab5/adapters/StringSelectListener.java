/*
 * Callback through which a host receives a string the user selected.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;

public interface StringSelectListener extends ContentListener {
    void onStringSelected(String string);
}
