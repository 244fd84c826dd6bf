/*
 * Shows a list of locations in a RecyclerView, optionally preceded by a header row that offers
 * sorting by date. While the inherited enabled flag is set, the list is a single loading row.
 * getItemCount and getItemViewType derive the rows from enabled, hasHeader and the item list, and
 * inflateViewHolder picks a layout for each type. bindViewHolder fills the text and attaches a
 * SortHeaderClickListener or a LocationClickListener, and these reach the RankingsCallback stored
 * by setCallback when a row is clicked.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.location.Location;

import java.util.ArrayList;

/**
 * This class is responsible for displaying a list of locations.
 * This adapter's construction will dictate whether or not to display a header as its first row.
 */
public class LocationRankingAdapter extends BaseRecyclerAdapter {

    public static final String TAG = LocationRankingAdapter.class.getSimpleName();
    /**
     * Held by reference; every element at a location position is cast to Location when it is
     * bound.
     */
    ArrayList<Parcelable> items;
    private final boolean hasHeader;

    public LocationRankingAdapter(boolean hasHeader, ArrayList<Parcelable> items) {
        this.hasHeader = hasHeader;
        this.items = items;
    }

    @Override
    public int getItemType(int position) {
        // Removes the header slot to get an index into items: with a header, position 3 gives
        // index 2, and without one, position 3 gives index 3. With a header, position 0 would give
        // -1, so this is only called for location rows.
        return hasHeader ? position - 1 : position;
    }

    public RankingViewHolder3 inflateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        View v = null;

        // viewType comes from getItemViewType; any value other than header or loading gets the
        // plain list row layout.
        switch (viewType) {
            case RankingViewHolder3.TYPE_HEADER: {
                v = LayoutInflater.from(context).inflate(R.layout.fragment_profile_child_show_details_flat_row, parent, false);
                break;
            }
            case RankingViewHolder3.TYPE_LOADING: {
                v = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            }
            default: {
                v = LayoutInflater.from(context).inflate(R.layout.toolbar_list_row, parent, false);
                break;
            }
        }
        return new RankingViewHolder3(v, viewType);
    }

    public void setCallback(RankingsCallback listener) {
        this.listener = listener;
    }

    public void bindViewHolder(RankingViewHolder3 holder, int position) {

        int type = getItemViewType(position);
        // A loading row matches no case and is left unbound, because its layout has nothing to
        // fill.
        switch (type) {
            case RankingViewHolder3.TYPE_HEADER: {

                holder.text.setText(context.getString(R.string.sort_rankings_by_date));
                // Listeners are replaced on every bind, so a recycled holder reports the row it
                // currently shows.
                holder.listener = new SortHeaderClickListener(this);
                break;
            }
            case RankingViewHolder3.TYPE_LOCATION: {

                Location location = (Location) items.get(getItemType(position));
                holder.text.setText(location.getDesc());
                holder.listener = new LocationClickListener(this, location);
                break;
            }
        }
    }

    @Override
    protected ContentListener getListener() {
        return getCallback();
    }

    protected RankingsCallback getCallback() {
        return (RankingsCallback) super.getListener();
    }

    @Override
    public int getItemCount() {
        if (enabled) {

            // Only showing loading icon.
            return 1;
        } else {

            // With no items the header is hidden as well, so an empty list shows no rows. With a
            // header and 3 items there are 4 rows: position 0 is the header, and positions 1 to 3
            // map to items 0 to 2.
            if (items.size() == 0) {

                // No items to show.
                return 0;
            } else {

                // Showing the items, plus the header row if there is one.
                return hasHeader ? items.size() + 1 : items.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (enabled) {

            // Only showing loading icon.
            return RankingViewHolder3.TYPE_LOADING;
        } else {

            if (hasHeader && position == 0) {

                // First position holds the header.
                return RankingViewHolder3.TYPE_HEADER;
            } else {

                // All other rows hold locations.
                return RankingViewHolder3.TYPE_LOCATION;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RankingViewHolder3) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return inflateViewHolder(parent, position);
    }
}
