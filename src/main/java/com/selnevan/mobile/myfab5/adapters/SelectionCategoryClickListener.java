/*
 * Reports a tap on a selection's category text to the adapter's RankingListener through
 * onCategoryClicked. It passes the selection's category and the user of the ranking result that
 * the selection belongs to. RankingAdapter attaches it in picture mode.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.FoodieResult;
import com.selnevan.mobile.corecomponents.model.Selection;

class SelectionCategoryClickListener implements View.OnClickListener {

    final Selection selection;
    final FoodieResult foodieResult;
    final RankingAdapter adapter;

    SelectionCategoryClickListener(RankingAdapter adapter, Selection selection, FoodieResult foodieResult) {
        this.adapter = adapter;
        this.selection = selection;
        this.foodieResult = foodieResult;
    }

    @Override
    public void onClick(View view) {
        adapter.getRankingListener().onCategoryClicked(selection.getCategory(), foodieResult.getUser());
    }
}
