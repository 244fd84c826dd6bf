/*
 * Holds a draggable, swipeable row of one of two kinds. Type 0 has only a container, while type 1
 * also shows ranking, category, comment and photo and sends a tap on its container to rowListener.
 * The container is the view returned for swiping.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.selnevan.mobile.R;

public final class SwipeableRowHolder extends AbstractDraggableSwipeableItemViewHolder implements View.OnClickListener {
    int viewType;
    ViewGroup container;
    /**
     * Must be set before anyone taps the container of a type 1 row.
     */
    RowClickListener rowListener;
    TextView rankingView;
    ImageView photoView;
    TextView categoryView;
    TextView commentView;

    public SwipeableRowHolder(View itemView, int viewType) {
        super(itemView);

        switch (viewType) {
            case 0: {
                this.viewType = 0;
                // Type 0 gets no click listener, so taps on it do nothing here.
                container = (ViewGroup) itemView.findViewById(R.id.container);

                break;
            }

            case 1: {
                this.viewType = 1;

                rankingView = (TextView) itemView.findViewById(R.id.ranking);
                categoryView = (TextView) itemView.findViewById(R.id.category);
                commentView = (TextView) itemView.findViewById(R.id.comment);
                photoView = (ImageView) itemView.findViewById(R.id.photo);
                container = (ViewGroup) itemView.findViewById(R.id.container);

                container.setOnClickListener(this);

                break;
            }
        }
    }

    @Override
    public View getSwipeableContainerView() {
        return container;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.container:
                rowListener.onItemClick();
                break;
        }
    }
}
