/*
 * Holds the views of one bucket list adapter row and forwards taps to the BucketRowListener that
 * the adapter sets on each bind. Both the views that are looked up and the callback a tap fires
 * depend on the view type passed in.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnevan.mobile.R;

import org.apmem.tools.layouts.FlowLayout;

public final class BucketListViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    public int viewType;

    public TextView name;
    public TextView numPlaces;
    public TextView userName;
    public TextView collaborators;
    public FlowLayout imageHolder;

    public BucketRowListener rowListener;

    public BucketListViewHolder2(View view, int viewType) {
        super(view);

        // Type 4 looks up all five views, types 2 and 3 only the name, and type 0 none; any other
        // code leaves viewType at its default of 0.
        switch (viewType) {
            case 4:
                this.viewType = 4;
                name = (TextView) view.findViewById(R.id.name);
                numPlaces = (TextView) view.findViewById(R.id.num_places);
                userName = (TextView) view.findViewById(R.id.user_name);
                collaborators = (TextView) view.findViewById(R.id.collaborators);
                imageHolder = (FlowLayout) view.findViewById(R.id.image_holder);
                break;
            case 2:
                this.viewType = 2;
                name = (TextView) view.findViewById(R.id.name);
                break;
            case 3:
                this.viewType = 3;
                name = (TextView) view.findViewById(R.id.name);
                break;
            case 0:
                this.viewType = 0;
                break;
        }

        // Only the root view gets a click listener, so onClick always receives the root view.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap is handled only when the root view's id is card_view, so the adapter's layouts
        // have to provide that id. Then type 2 calls onCreateClick, type 3 onDiscoverClick and
        // type 4 onBucketListClick, while type 0 does nothing.
        switch (v.getId()) {
            case R.id.card_view:
                switch (viewType) {
                    case 2:
                        rowListener.onCreateClick();
                        break;
                    case 3:
                        rowListener.onDiscoverClick();
                        break;
                    case 4:
                        rowListener.onBucketListClick();
                        break;
                }
                break;
        }
    }
}
