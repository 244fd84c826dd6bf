/*
 * Shows mixed search results (users, rankings and businesses) in one RecyclerView list, or a
 * single loading row while the inherited enabled flag is set. getItemViewType picks each row's
 * type from the runtime class of its item, and inflateViewHolder picks a layout for that type.
 * bindViewHolder fills the row and attaches a click listener that holds the item, and that
 * listener calls the SearchResultsCallback stored by setCallback. hideLoading clears the flag and
 * redraws the list from items.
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
import com.selnevan.mobile.corecomponents.model.Ranking;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * This class is responsible for displaying the search result groups. Groups are composed of
 * users, Rankings, and business locations.
 */
public class SearchResultsAdapter extends BaseRecyclerAdapter {

    /**
     * Held by reference. Each element should be a User, a Ranking or a Business, because the class
     * checks in getItemViewType decide which cast bindViewHolder uses.
     */
    private ArrayList<Parcelable> items;

    public SearchResultsAdapter(ArrayList<Parcelable> items) {
        this.items = items;
    }

    public SearchResultViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();

        View v = null;
        LayoutInflater i = LayoutInflater.from(context);
        switch (viewType) {
            case SearchResultViewHolder.TYPE_USER: {
                v = i.inflate(R.layout.fragment_user_list_row, parent, false);
                break;
            }
            case SearchResultViewHolder.TYPE_LOADING: {
                v = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            }
            default: {
                // Rankings and businesses share the same row layout.
                v = i.inflate(R.layout.toolbar_list_dark_row, parent, false);
                break;
            }
        }
        return new SearchResultViewHolder(v, viewType);
    }

    public void setCallback(SearchResultsCallback listener) {
        this.listener = listener;
    }

    public void bindViewHolder(SearchResultViewHolder holder, final int position) {

        // A loading row has no item behind it, so the list is only read for content rows.
        if (holder.viewType != SearchResultViewHolder.TYPE_LOADING) {

            Parcelable item = items.get(position);

            switch (holder.viewType) {
                case SearchResultViewHolder.TYPE_RANKING: {

                    Ranking ranking = (Ranking) item;
                    // Ranking and business rows share one layout, so each bind sets its own
                    // leading icon and subtext visibility; otherwise a recycled holder would keep
                    // the other type's icon or hidden subtext.
                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_format_list_numbered_grey_600_24dp, 0, 0, 0);
                    holder.nameText.setText(ranking.getCategory().getName());
                    holder.subText.setText(ranking.getLocation().getDesc());
                    holder.subText.setVisibility(View.VISIBLE);
                    holder.listener = new RankingClickListener(this, item);
                    break;
                }
                case SearchResultViewHolder.TYPE_USER: {

                    User user = (User) item;
                    holder.nameText.setText(user.getFormattedUserName());
                    holder.subText.setText(user.getFullName());
                    holder.subText.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(user.getProfilePicture()).fit().centerCrop().into(holder.profilePicture);
                    holder.listener = new UserClickListener(this, item);
                    break;
                }
                case SearchResultViewHolder.TYPE_BUSINESS: {

                    Business business = (Business) item;
                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_on_grey600_24dp, 0, 0, 0);
                    holder.nameText.setText(business.getName());
                    holder.subText.setVisibility(View.GONE);
                    holder.listener = new BusinessClickListener(this, item);
                    break;
                }
            }
        }
    }

    /**
     * Leaves the loading state and redraws the list, so getItemCount switches from 1 to the size
     * of items.
     */
    @Override
    public void hideLoading() {
        enabled = false;
        notifyDataSetChanged();
    }

    @Override
    protected ContentListener getListener() {
        return getCallback();
    }

    protected SearchResultsCallback getCallback() {
        return (SearchResultsCallback) super.getListener();
    }

    @Override
    public int getItemCount() {
        // While enabled the list has 1 row regardless of items; afterwards, 5 items give 5 rows
        // and an empty list gives none.
        return enabled ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        int type = 0;
        if (enabled) {

            // Only showing loading icon.
            type = SearchResultViewHolder.TYPE_LOADING;
        } else {

            // Anything that is neither a User nor a Ranking is treated as a business, and
            // bindViewHolder then casts it to Business.
            Parcelable item = items.get(position);
            if (item instanceof User) {
                type = SearchResultViewHolder.TYPE_USER;
            } else if (item instanceof Ranking) {
                type = SearchResultViewHolder.TYPE_RANKING;
            } else {
                type = SearchResultViewHolder.TYPE_BUSINESS;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SearchResultViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The int passed here is the view type from getItemViewType, whatever the parameter is
        // called.
        return inflateViewHolder(parent, position);
    }
}
