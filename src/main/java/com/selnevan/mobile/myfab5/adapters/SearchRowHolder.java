/*
 * Holds the views of one search row and routes its clicks. The constants are the view types that
 * SearchAdapter.getItemViewType returns, and the adapter's literals 0 to 5 rely on them. The
 * constructor looks up views per type, and only past rows get the remove button. Clicks on the row
 * go to onRowClick and clicks on the button go to onRowButtonClick of the listener the adapter
 * sets on each bind.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnevan.mobile.R;

public final class SearchRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * These values must match the literal cases in SearchAdapter's createSearchHolder and
     * bindSearchHolder.
     */
    public static final int LOADING_ROW = 0;
    public static final int POTENTIAL_SEARCH_ROW = 1;
    public static final int ACTUAL_SEARCH_ROW = 2;
    public static final int PAST_SEARCH_ROW = 3;
    public static final int ACTUAL_BUSINESS_ROW = 4;
    public static final int PAST_BUSINESS_ROW = 5;

    public int viewType;
    public SearchRowListener listener;
    public TextView titleView;
    public TextView subtitleView;
    public ImageButton actionButton;

    public SearchRowHolder(View itemView, int viewType) {
        super(itemView);

        // set views depending on layout type
        switch (viewType) {
            case LOADING_ROW:
                // The loading row has no title or subtitle, so those fields stay null for it.
                this.viewType = LOADING_ROW;
                break;

            case POTENTIAL_SEARCH_ROW:
                this.viewType = POTENTIAL_SEARCH_ROW;

                titleView = (TextView) itemView.findViewById(R.id.row_text);
                subtitleView = (TextView) itemView.findViewById(R.id.row_subtext);
                break;

            case ACTUAL_SEARCH_ROW:
                this.viewType = ACTUAL_SEARCH_ROW;

                titleView = (TextView) itemView.findViewById(R.id.row_text);
                subtitleView = (TextView) itemView.findViewById(R.id.row_subtext);
                break;

            case PAST_SEARCH_ROW:
                this.viewType = PAST_SEARCH_ROW;

                titleView = (TextView) itemView.findViewById(R.id.row_text);
                subtitleView = (TextView) itemView.findViewById(R.id.row_subtext);
                actionButton = (ImageButton) itemView.findViewById(R.id.row_button);
                // Only past rows wire the button; other kinds leave actionButton null.
                actionButton.setOnClickListener(this);
                break;

            case ACTUAL_BUSINESS_ROW:
                this.viewType = ACTUAL_BUSINESS_ROW;

                titleView = (TextView) itemView.findViewById(R.id.row_text);
                subtitleView = (TextView) itemView.findViewById(R.id.row_subtext);
                break;

            case PAST_BUSINESS_ROW:
                this.viewType = PAST_BUSINESS_ROW;

                titleView = (TextView) itemView.findViewById(R.id.row_text);
                subtitleView = (TextView) itemView.findViewById(R.id.row_subtext);
                actionButton = (ImageButton) itemView.findViewById(R.id.row_button);

                actionButton.setOnClickListener(this);
                break;
        }

        // Every row, including the loading one, listens on its root view, and onClick sorts clicks
        // by view id.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row root reaches this case only if its layout gives it the row_parent id; clicks
            // from any other id are ignored.
            case R.id.row_parent:
                listener.onRowClick();
                break;

            case R.id.row_button:
                listener.onRowButtonClick();
                break;
        }
    }
}
