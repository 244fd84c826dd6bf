/*
 * Attached to text-only selection tiles, which appear when none of the user's selections has a
 * photo. A tap reports the selection's category and the result's user through onCategoryClicked on
 * the adapter's RankingListener.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.FoodieResult;
import com.selnevan.mobile.corecomponents.model.Selection;

class SelectionNameClickListener implements View.OnClickListener {

    final Selection selection;
    final FoodieResult foodieResult;
    final RankingAdapter adapter;

    SelectionNameClickListener(RankingAdapter adapter, Selection selection, FoodieResult foodieResult) {
        this.adapter = adapter;
        this.selection = selection;
        this.foodieResult = foodieResult;
    }

    @Override
    public void onClick(View view) {
        adapter.getRankingListener().onCategoryClicked(selection.getCategory(), foodieResult.getUser());
    }
}
