/*
 * The two clickable targets of a rank row: the rank itself and its category.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface RankRowActions {

    void onRankClicked();

    void onCategoryClicked();

}
