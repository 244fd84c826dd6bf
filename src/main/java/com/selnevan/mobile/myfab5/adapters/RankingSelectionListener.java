/*
 * Receives a Selection with the checked value its row had before the tap, as
 * SelectionCheckListener reports it.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Selection;

public interface RankingSelectionListener extends ContentListener {
    void onSelectionChecked(Selection selection, boolean isChecked);
}
