/*
 * Attached to a selection's picture. A tap reports the same as a tap on its text: the selection's
 * category with the result's user, through onCategoryClicked on the adapter's RankingListener.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.FoodieResult;
import com.selnevan.mobile.corecomponents.model.Selection;

class SelectionPhotoClickListener implements View.OnClickListener {

    final Selection selection;
    final FoodieResult foodieResult;
    final RankingAdapter adapter;

    SelectionPhotoClickListener(RankingAdapter adapter, Selection selection, FoodieResult foodieResult) {
        this.adapter = adapter;
        this.selection = selection;
        this.foodieResult = foodieResult;
    }

    @Override
    public void onClick(View view) {
        adapter.getRankingListener().onCategoryClicked(selection.getCategory(), foodieResult.getUser());
    }
}
