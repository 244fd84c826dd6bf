/*
 * Holds one search result row of SearchResultsAdapter, finds the views its type needs, and routes
 * clicks to the listener that binding attaches. onClick checks the id of the clicked view. Clicks
 * on the parts of a user row go to onUserClicked. A click on the row parent goes to
 * onRankingClicked or onBusinessClicked, depending on the stored view type.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnevan.mobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int TYPE_LOADING = 0;
    public static final int TYPE_RANKING = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_BUSINESS = 3;

    public int viewType;

    TextView nameText;
    TextView subText;
    CircleImageView profilePicture;

    public SearchResultListener listener;

    /**
     * Ranking and business rows look up the same two text views because they share one layout, and
     * a loading row looks up none. An unknown viewType leaves the field at its default 0, which
     * equals TYPE_LOADING.
     */
    public SearchResultViewHolder(View v, int viewType) {
        super(v);

        switch (viewType) {
            case SearchResultViewHolder.TYPE_RANKING: {
                this.viewType = SearchResultViewHolder.TYPE_RANKING;
                nameText = (TextView) v.findViewById(R.id.text);
                subText = (TextView) v.findViewById(R.id.sub_text);
                v.setOnClickListener(this);
                break;
            }
            case SearchResultViewHolder.TYPE_USER: {
                this.viewType = SearchResultViewHolder.TYPE_USER;
                profilePicture = (CircleImageView) v.findViewById(R.id.profile_picture);
                nameText = (TextView) v.findViewById(R.id.user_name);
                subText = (TextView) v.findViewById(R.id.full_name);

                // The picture, both text views and the row root all send their clicks to onClick,
                // which tells them apart by view id.
                profilePicture.setOnClickListener(this);
                v.setOnClickListener(this);
                subText.setOnClickListener(this);
                nameText.setOnClickListener(this);
                break;
            }
            case SearchResultViewHolder.TYPE_BUSINESS: {
                this.viewType = SearchResultViewHolder.TYPE_BUSINESS;
                nameText = (TextView) v.findViewById(R.id.text);
                subText = (TextView) v.findViewById(R.id.sub_text);
                v.setOnClickListener(this);
                break;
            }
            case SearchResultViewHolder.TYPE_LOADING: {
                this.viewType = SearchResultViewHolder.TYPE_LOADING;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatch goes by the clicked view's id, not by view type, and a click from a view whose
        // id matches none of these cases does nothing.
        switch (v.getId()) {
            case R.id.profile_picture:
            case R.id.user_name:
            case R.id.full_name:
            case R.id.wrapper:
                listener.onUserClicked();
                break;
            case R.id.row_parent: {

                // Ranking and business rows share a layout and therefore the same root id, so the
                // stored view type chooses the hook.
                switch (viewType) {
                    case SearchResultViewHolder.TYPE_RANKING: {
                        listener.onRankingClicked();
                        break;
                    }
                    case SearchResultViewHolder.TYPE_BUSINESS: {
                        listener.onBusinessClicked();
                        break;
                    }
                }
                break;
            }
        }
    }
}
