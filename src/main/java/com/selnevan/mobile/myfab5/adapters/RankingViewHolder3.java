/*
 * Holds one row of LocationRankingAdapter and routes clicks according to the view type given at
 * creation. A header row calls onHeaderClick and a location row calls onRowClick on the listener
 * that binding attaches.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnevan.mobile.R;

public final class RankingViewHolder3 extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int TYPE_LOADING = 0;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_LOCATION = 3;

    public int viewType;

    public TextView text;

    public RankingRowListener2 listener;

    /**
     * Any viewType outside the three constants leaves the field at its default 0, which equals
     * TYPE_LOADING, with text unset and no click handling.
     */
    public RankingViewHolder3(View v, int viewType) {
        super(v);

        switch (viewType) {
            case RankingViewHolder3.TYPE_HEADER: {
                this.viewType = RankingViewHolder3.TYPE_HEADER;
                text = (TextView) v.findViewById(R.id.name);
                // The whole row is the click target for header and location rows. Loading rows get
                // no click listener, so onClick never fires for them.
                v.setOnClickListener(this);
                break;
            }
            case RankingViewHolder3.TYPE_LOCATION: {
                this.viewType = RankingViewHolder3.TYPE_LOCATION;
                text = (TextView) v.findViewById(R.id.row_text);
                v.setOnClickListener(this);
                break;
            }
            case RankingViewHolder3.TYPE_LOADING: {
                this.viewType = RankingViewHolder3.TYPE_LOADING;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (viewType) {
            case RankingViewHolder3.TYPE_HEADER: {
                listener.onHeaderClick();
                break;
            }
            case RankingViewHolder3.TYPE_LOCATION: {
                listener.onRowClick();
                break;
            }
        }
    }
}
