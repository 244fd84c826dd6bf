/*
 * Callbacks a parent fragment implements so a child selection list can report loaded selections
 * and finished loading.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.Selection;

import java.util.ArrayList;

public interface BusinessSortParentChildListener {

    void onSelectionsLoaded(ArrayList<Selection> selections, boolean firstSelection);
    void onLoadFinished();
}
