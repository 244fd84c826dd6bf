/*
 * Sizes cells for BusinessPhotosFragment's 3-column grid: while the adapter reports isEnabled,
 * every position spans all 3 columns, and otherwise each position takes 1.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.GridLayoutManager;

import com.selnevan.mobile.corecomponents.adapters.PhotoGridAdapter;

class PhotoSpanSizeLookup2 extends GridLayoutManager.SpanSizeLookup {

	final BusinessPhotosFragment fragment;
	final PhotoGridAdapter adapter;
	
	PhotoSpanSizeLookup2( BusinessPhotosFragment fragment, PhotoGridAdapter adapter ) {
		this.fragment = fragment;
		this.adapter = adapter;
	}
	
	@Override
	public int getSpanSize(int position) {
		return adapter.isEnabled() ? 3 : 1;
	}

}
