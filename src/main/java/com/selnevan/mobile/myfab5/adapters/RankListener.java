/*
 * Callback for rank rows; category picks pass the category's name as a String.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Rank;

public interface RankListener extends ContentListener {

    void onRankSelected(Rank rank);

    void onCategorySelected(String category);
}
