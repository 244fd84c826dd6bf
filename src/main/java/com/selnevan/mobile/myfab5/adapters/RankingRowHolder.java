/*
 * Holds the views of one publish-list row and turns a tap on any of them into a check toggle. Each
 * tap first reports the current checked value to checkListener, which RankingPublishAdapter
 * replaces on every bind. It then flips checked and shows or hides both check indicators to match.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class RankingRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int BUSINESS_ROW = 0;

    /**
     * Only BUSINESS_ROW is handled; the adapter's bind switch reads this field.
     */
    int viewType;
    public ImageView photoView;
    public CheckedChangeListener checkListener;
    public TextView businessNameView;
    public TextView rankingView;
    public TextView checkboxView;
    public CircleImageView checkCircle;

    // UI state
    public boolean checked = false;

    public RankingRowHolder(View itemView, int viewType) {
        super(itemView);

        switch (viewType) {
            case BUSINESS_ROW: {
                this.viewType = BUSINESS_ROW;

                photoView = (ImageView) itemView.findViewById(R.id.photo);
                businessNameView = (TextView) itemView.findViewById(R.id.business_name);
                rankingView = (TextView) itemView.findViewById(R.id.ranking);
                checkboxView = (TextView) itemView.findViewById(R.id.checkbox);
                checkCircle = (CircleImageView) itemView.findViewById(R.id.circleView);

                // All five views share this handler, so a tap anywhere on the row toggles it.
                photoView.setOnClickListener(this);
                businessNameView.setOnClickListener(this);
                rankingView.setOnClickListener(this);

                checkboxView.setOnClickListener(this);
                checkCircle.setOnClickListener(this);

                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox:
            case R.id.business_name:
            case R.id.photo:
            case R.id.circleView:
            case R.id.ranking:
                // Reports the value before the toggle: an unchecked row sends false, and
                // SelectionCheckListener adds the selection when it gets false.
                checkListener.onCheckedChanged(checked);

                checked = !checked;

                checkboxView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                checkCircle.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);

                break;
        }
    }
}
