/*
 * Holds the views of one BucketListAdapter3 row, either type 0 with only a container or type 1
 * with an item's text fields, checkbox and progress bar, and turns taps into calls on its
 * BucketListRowListener. Only type 1 looks up the item views and registers itself as their click
 * handler, so those fields stay null in a type 0 row. The adapter sets listener on every bind, and
 * a checkbox tap swaps the checkbox for the progress bar until the next bind restores them.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.selnevan.mobile.R;

public final class BucketListRowHolder2 extends AbstractDraggableSwipeableItemViewHolder
        implements View.OnClickListener {

    TextView bucketListName;
    TextView businessName;
    TextView location;
    TextView distance;
    TextView priceTier;
    TextView checkbox;
    ProgressBar refreshBar;
    /**
     * Copied from the adapter's swipe setting; onClick checks it before acting on a checkbox tap.
     */
    final boolean checkboxEnabled;
    BucketListRowListener listener;
    ViewGroup container;
    ViewGroup containerChild;
    /**
     * Read by the adapter so that swipe backgrounds are applied only to type 1 rows.
     */
    int viewType;

    public BucketListRowHolder2(View v, int viewType, boolean checkboxEnabled) {
        super(v);

        this.checkboxEnabled = checkboxEnabled;

        switch (viewType) {
            // loading row
            case 0:
                this.viewType = 0;

                container = (ViewGroup) v.findViewById(R.id.container);

                break;

            case 1:
                this.viewType = 1;

                bucketListName = (TextView) v.findViewById(R.id.bucket_list_name);
                businessName = (TextView) v.findViewById(R.id.business_name);
                location = (TextView) v.findViewById(R.id.location);
                distance = (TextView) v.findViewById(R.id.distance);
                priceTier = (TextView) v.findViewById(R.id.price_tier);
                checkbox = (TextView) v.findViewById(R.id.checkbox);
                refreshBar = (ProgressBar) v.findViewById(R.id.refresh);

                bucketListName.setOnClickListener(this);
                businessName.setOnClickListener(this);
                location.setOnClickListener(this);

                // setClickable(false) alone does not block taps, because the setOnClickListener
                // call below makes the view clickable again; the checkboxEnabled check in onClick
                // is what ignores them.
                if (!checkboxEnabled) {
                    checkbox.setClickable(false);
                }

                container = (ViewGroup) v.findViewById(R.id.container);

                containerChild = (ViewGroup) v.findViewById(R.id.container_child);
                containerChild.setOnClickListener(this);

                checkbox.setOnClickListener(this);

                break;
        }
    }

    @Override
    public View getSwipeableContainerView() {
        return container;
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; listener must be set by the adapter's bind before any tap
        // arrives.
        switch (v.getId()) {
            case R.id.checkbox:
                if (checkboxEnabled) {
                    // Shows progress in place of the checkbox until bindViewHolder runs for this
                    // row again and resets both.
                    checkbox.setVisibility(View.INVISIBLE);
                    refreshBar.setVisibility(View.VISIBLE);
                    listener.onCheckboxClicked();
                }

                break;

            case R.id.business_name:
            case R.id.location:
                listener.onRowClicked();

                break;

            // RowClickListener2 drops this tap when the item has no bucket list.
            case R.id.bucket_list_name:
                listener.onBucketListClicked();

                break;
        }
    }
}
