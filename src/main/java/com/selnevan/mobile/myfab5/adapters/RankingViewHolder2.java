/*
 * Looks up a RankingAdapter2 row's views by the type passed at creation and maps taps to
 * ConfirmationListener calls: a ranking row calls onCancel, and the header calls onConfirm.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;

public final class RankingViewHolder2 extends com.selnevan.mobile.corecomponents.fragments.PhotoViewHolder
        implements View.OnClickListener {

    /**
     * Assigned in RankingAdapter2.bindHolder, so a row must be bound before its taps are handled.
     */
    public ConfirmationListener listener;
    public TextView title;
    public TextView category;
    public TextView location;
    public TextView numPlaces;
    public int viewType;

    public RankingViewHolder2(View view, int viewType) {
        super(view);
        switch (viewType) {
            case 3:
                this.viewType = 3;
                category = (TextView) view.findViewById(R.id.category);
                location = (TextView) view.findViewById(R.id.location);
                numPlaces = (TextView) view.findViewById(R.id.num_places);
                imageView = (ImageView) view.findViewById(R.id.photo);
                view.setOnClickListener(this);
                break;
            case 2:
                this.viewType = 2;
                title = (TextView) view.findViewById(R.id.name);
                imageView = (ImageView) view.findViewById(R.id.photo);
                view.findViewById(R.id.background_mask).setVisibility(View.VISIBLE);
                view.setOnClickListener(this);
                break;
            // The loading row gets no click listener here, so its taps do not reach onClick.
            case 0:
                this.viewType = 0;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (viewType) {
            case 3:
                listener.onCancel();
                break;
            case 2:
                listener.onConfirm();
                break;
            case 0:
                break;
        }
    }
}
