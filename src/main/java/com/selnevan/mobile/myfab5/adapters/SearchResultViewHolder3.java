/*
 * Holds the views of one search result row across four layouts chosen by view type and forwards
 * taps to an ItemActionCallback. Type 1 is the full row, with name, location, distance, price
 * tier, checkbox and progress bar. Types 0, 2 and 3 keep only a container, and types 2 and 3 also
 * read one text view into nameText. Only the row body and the checkbox reach the callback, and a
 * checkbox tap first swaps the checkbox for the progress bar.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.selnevan.mobile.R;

public final class SearchResultViewHolder3 extends AbstractDraggableSwipeableItemViewHolder
        implements View.OnClickListener {

    TextView nameText;
    TextView locationText;
    TextView distanceText;
    TextView priceTierText;
    TextView checkbox;
    ProgressBar refreshBar;
    /**
     * When false, the checkbox is made unclickable and onClick ignores taps on it.
     */
    final boolean checkboxEnabled;
    /**
     * Set by whoever binds the holder; onClick calls it with no null check, so it must be set
     * before the row can be tapped.
     */
    ItemActionCallback listener;
    ViewGroup container;
    ViewGroup containerChild;
    /**
     * A view type outside 0 to 3 leaves this at 0 and every view field null.
     */
    int viewType;

    public SearchResultViewHolder3(View v, int viewType, boolean checkboxEnabled) {
        super(v);

        this.checkboxEnabled = checkboxEnabled;

        switch (viewType) {
            case 0:
                this.viewType = 0;

                container = (ViewGroup) v.findViewById(R.id.container);

                break;

            case 1:
                this.viewType = 1;

                // Unlike BucketListRowHolder2, the name and location views get no click handler;
                // taps on the row go through containerChild.
                nameText = (TextView) v.findViewById(R.id.business_name);
                locationText = (TextView) v.findViewById(R.id.location);
                distanceText = (TextView) v.findViewById(R.id.distance);
                priceTierText = (TextView) v.findViewById(R.id.price_tier);
                checkbox = (TextView) v.findViewById(R.id.checkbox);
                refreshBar = (ProgressBar) v.findViewById(R.id.refresh);

                // As in BucketListRowHolder2, the later setOnClickListener makes the checkbox
                // clickable again, so onClick's checkboxEnabled check is what ignores taps.
                if (!checkboxEnabled) {
                    checkbox.setClickable(false);
                }

                container = (ViewGroup) v.findViewById(R.id.container);

                containerChild = (ViewGroup) v.findViewById(R.id.container_child);
                containerChild.setOnClickListener(this);

                checkbox.setOnClickListener(this);

                break;

            case 2:
                this.viewType = 2;

                // Types 2 and 3 reuse nameText for the single view with id text.
                nameText = (TextView) v.findViewById(R.id.text);
                container = (ViewGroup) v.findViewById(R.id.container);

                break;

            case 3:
                this.viewType = 3;

                nameText = (TextView) v.findViewById(R.id.text);
                container = (ViewGroup) v.findViewById(R.id.container);

                break;
        }
    }

    @Override
    public View getSwipeableContainerView() {
        return container;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.checkbox:
                if (checkboxEnabled) {
                    checkbox.setVisibility(View.INVISIBLE);
                    refreshBar.setVisibility(View.VISIBLE);
                    listener.onCheckboxClicked();
                }
                break;

            // A tap anywhere on the row body opens the result.
            case R.id.container_child:
                listener.onRowClicked();
                break;
        }
    }
}
