/*
 * Holds the views of either a rank row or an empty loading row, and routes clicks to the
 * RankRowActions the adapter sets on bind.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;

public class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	public int viewType;

	public RankRowActions listener;

	/**
	 * Ranks
	 */
	TextView categoryText, locationText, rankingsText;

	ImageView photo;

	public RankViewHolder(View view, int viewType) {
		super(view);
		// Loading rows (type 0) look up nothing and register no clicks; type 1 listens on the
		// category text, the photo and the whole row.
		switch (viewType) {
			case 0:
				this.viewType = 0;
				break;
			case 1:
				this.viewType = 1;
				categoryText = (TextView) view.findViewById(R.id.category);
				locationText = (TextView) view.findViewById(R.id.location);
				rankingsText = (TextView) view.findViewById(R.id.num_rankings);
				photo = (ImageView) view.findViewById(R.id.photo);
				categoryText.setOnClickListener(this);
				photo.setOnClickListener(this);
				view.setOnClickListener(this);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rank:
			case R.id.photo:
				listener.onRankClicked();
				break;
			case R.id.category:
				listener.onCategoryClicked();
				break;
		}
	}
}
