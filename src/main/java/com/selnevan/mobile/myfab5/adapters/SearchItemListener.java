/*
 * Receives the Category or Business that a tap on a search row picked.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;

public interface SearchItemListener extends ContentListener {
    void onItemPicked(Object object);
}
