/*
 * Holds the views of one business row and routes clicks on it to the row's BusinessRowActions,
 * which the adapter sets on each bind.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnevan.mobile.R;

public final class BusinessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	/**
	 * Businesses
	 */
	public TextView titleText;
	public TextView subtitleText;
	public ImageButton button;
	public BusinessRowActions listener;
	public int viewType;

	public BusinessViewHolder(final View row, final int viewType) {
		super(row);
		// Only type 2 looks up the delete button and listens to it, so a type 1 holder keeps
		// button null; unknown types look up no views.
		switch (viewType) {
			case 1:
				this.viewType = 1;
				titleText = (TextView) row.findViewById(R.id.row_text);
				subtitleText = (TextView) row.findViewById(R.id.row_subtext);
				break;
			case 2:
				this.viewType = 2;
				titleText = (TextView) row.findViewById(R.id.row_text);
				subtitleText = (TextView) row.findViewById(R.id.row_subtext);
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
