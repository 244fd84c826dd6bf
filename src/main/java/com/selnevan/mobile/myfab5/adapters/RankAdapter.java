/*
 * Lists ranks in a RecyclerView, showing one loading row until hideLoading is called and then one
 * row per Rank. Each rank row shows place, category, location, ranking count and a thumbnail
 * loaded with Picasso. Each also carries a RankRowClickListener that forwards clicks to the
 * RankListener.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.Rank;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RankAdapter extends BaseRecyclerAdapter {

    public static final String TAG = RankAdapter.class.getSimpleName();

    /**
     * Kept by reference, so the caller's later changes show after a notify.
     */
    private ArrayList<Rank> items;

    /**
     * Starts true, so a fresh adapter reports a single loading row whatever items holds.
     */
    private boolean showLoading = true;

    public RankAdapter(ArrayList<Rank> items) {
        this.items = items;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        View rowView = null;

        // getItemViewType here returns only 0 or 1; any other type gets the activity row layout.
        switch (viewType) {
            case 0:
                rowView = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            case 1:
                rowView = LayoutInflater.from(context).inflate(R.layout.fragment_business_rank_view_row, parent, false);
                break;
            default:
                rowView = LayoutInflater.from(context).inflate(R.layout.fragment_business_activity_view_row, parent, false);
                break;
        }

        RankViewHolder vh = new RankViewHolder(rowView, viewType);
        return vh;
    }

    public void setListener(RankListener listener) {
        this.listener = listener;
    }

    @Override
    protected RankListener getListener() {
        return (RankListener) super.getListener();
    }

    public void onBindViewHolder(final RankViewHolder holder, int position) {

        // Only rank rows are bound, since the loading row needs no data.
        switch (getItemViewType(position)) {
            case 1:
                final Rank rank = items.get(position);

                // Example: place 3 in a category named Pizza shows "#3 in Pizza".
                holder.categoryText.setText("#" + rank.getPlace() + " in " + rank.getCategory().getName());
                holder.locationText.setText(rank.getLocation().getDesc());
                holder.rankingsText.setText(rank.getNumRanks() + " " + context.getResources().getString(R.string.rankings));

                // Any exception while building the thumbnail request, such as a missing photo,
                // falls back to the placeholder image.
                try {
                    Picasso.with(context)
                            .load(rank.getPhoto().getImages().getThumbnail())
                            .fit()
                            .centerCrop()
                            .into(holder.photo);
                } catch (Exception e) {
                    Picasso.with(context)
                            .load(R.drawable.image_placeholder)
                            .fit()
                            .centerCrop()
                            .into(holder.photo);
                }

                // Holds the Rank itself rather than its position.
                holder.listener = new RankRowClickListener(this, rank);
        }
    }

    @Override
    public void hideLoading() {
        // Switches from the loading row to the rank list and redraws all rows.
        this.showLoading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: with 5 items this is 1 while loading and 5 afterwards.
        return showLoading ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showLoading ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((RankViewHolder) holder, position);
    }
}
