/*
 * Holds the views of one category row and routes clicks to the row's CategoryRowActions, which the
 * adapter replaces on each bind.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnevan.mobile.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


	/**
	 * Categories
	 */
	public TextView titleText;
	public ImageButton button;
	public CategoryRowActions listener;
	public int viewType;

	public CategoryViewHolder(final View row, final int viewType) {
		super(row);
		// All three types look up the button, so the adapter can set its visibility, but only type
		// 2 listens to it; unknown types look up no views.
		switch (viewType) {
			case 0:
				this.viewType = 0;
				titleText = (TextView) row.findViewById(R.id.row_text);
				button = (ImageButton) row.findViewById(R.id.row_button);
				break;
			case 1:
				this.viewType = 1;
				titleText = (TextView) row.findViewById(R.id.row_text);
				button = (ImageButton) row.findViewById(R.id.row_button);
				break;
			case 2:
				this.viewType = 2;
				titleText = (TextView) row.findViewById(R.id.row_text);
				button = (ImageButton) row.findViewById(R.id.row_button);
				button.setOnClickListener(this);
				break;
		}
		row.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.row_parent:
				listener.onRowClicked();
				break;
			case R.id.row_button:
				listener.onDeleteClicked();
				break;

		}
	}

}
