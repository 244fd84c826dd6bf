/*
 * Hides the activity's floating action button while the list scrolls down (dy greater than 0) and
 * shows it on any other scroll, including a dy of 0.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.RecyclerView;

import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;

class ScrollVisibilityListener2 extends RecyclerView.OnScrollListener {
	final RankingCategoryPickFragment fragment;

	ScrollVisibilityListener2(RankingCategoryPickFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		final FloatingActionButton fab = fragment.fab;
		if (dy > 0)
			fab.hide();
		else
			fab.show();
	}
}
