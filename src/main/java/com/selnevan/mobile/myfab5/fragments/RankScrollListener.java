package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.base.EndlessScrollListener;

/**
 * Pages ranks by the count already received and hides the FAB while scrolling down.
 */
class RankScrollListener extends EndlessScrollListener {

	final RankDialogFragment fragment;
	final FloatingActionButton button;
	
	RankScrollListener(RankDialogFragment fragment, LinearLayoutManager layouManager, FloatingActionButton button) {
		super(layouManager);
		this.fragment = fragment;
		this.button = button;
	}
	
	/**
	 * The offset is pageStats' received count, which addRanks sets to the total ranks held.
	 */
	@Override
	public void onLoadMore() {
		
		// tell the activity to show the loading bar behind the paginationbar
        ( ( BusinessActivity ) fragment.getActivity() ).setLoadingState( true );
        
        // load ranks
		fragment.loadRanks(fragment.pageStats.getDataReceived());
	}

	@Override
	public void onScrolled(RecyclerView rv, int dx, int dy) {
		super.onScrolled(rv, dx, dy);

		// hide buttons from view on scroll event
		if (dy > 0) {
			button.hide();
		} else {
			button.show();
		}
	}

	
}
