/*
 * Drives paging and floating-button visibility for BusinessPhotosFragment's grid. When
 * EndlessScrollListener calls onLoadMore, it turns on the activity's loading bar and asks the
 * fragment for the next page. The offset is the count of photos already received, and addPhotos or
 * onError later turn the bar off.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.base.EndlessScrollListener;

class BusinessPhotosScrollListener extends EndlessScrollListener {

	final BusinessPhotosFragment fragment;
	final FloatingActionButton button;
	
	BusinessPhotosScrollListener( BusinessPhotosFragment fragment, LinearLayoutManager layouManager, FloatingActionButton button ) {
		super(layouManager);
		this.fragment = fragment;
		this.button = button;
	}
	
	@Override
	public void onLoadMore() {
		
		// tell the activity to show the loading bar behind the paginationbar
        ( ( BusinessActivity ) fragment.getActivity() ).setLoadingState( true );
        
        // load content depending on how the fragment was constructed
        if ( fragment.isRank )
			fragment.loadRankPhotos(fragment.pageStats.getDataReceived());
		else
			fragment.loadBusinessPhotos(fragment.pageStats.getDataReceived());
	}

	/**
	 * Does nothing and does not call the superclass version.
	 */
	@Override
	public void onScrollStateChanged(RecyclerView view, int state) {
		
	}

	@Override
	public void onScrolled(RecyclerView rv, int dx, int dy) {
		super.onScrolled(rv, dx, dy);

		// hide buttons from view on scroll event
		if (!fragment.useTopMargin) {
			// Only a downward scroll, where dy is above 0, hides the button; a dy of 0 or less
			// shows it.
			if (dy > 0) {
				button.hide();
			} else {
				button.show();
			}
		}
	}

	
}
