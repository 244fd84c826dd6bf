/*
 * Callbacks for a ranked Selection being moved, deleted at a given list position, or clicked,
 * layered on ContentListener so an adapter can hold it as its listener.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Selection;

public interface RankingActionListener extends ContentListener {
    void onSelectionMoved(Selection selection);
    void onSelectionDeleted(Selection selection, int listPosition);
    void onSelectionClicked(Selection selection);
}
