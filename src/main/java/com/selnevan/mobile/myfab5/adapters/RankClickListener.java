/*
 * Click handler for one other-ranking tag: on click it reads the held Rank's category name and
 * passes that string to the adapter's SearchListener.onCategoryNameClicked.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.Rank;

class RankClickListener implements View.OnClickListener {

    final SearchResultsAdapter2 adapter;
    final Rank rank;

    RankClickListener(SearchResultsAdapter2 adapter, Rank rank) {

        this.adapter = adapter;
        this.rank = rank;
    }

    @Override
    public void onClick(View view) {

        adapter.getListener().onCategoryNameClicked(rank.getCategory().getName());
    }
}
