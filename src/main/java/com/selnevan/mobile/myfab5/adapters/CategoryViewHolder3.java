/*
 * Holds the views of one category row and turns a tap on the row or its photo into a call on the
 * SelectionListener2 that CategoriesAdapter.bindRow assigns, then logs an analytics event. The
 * header type 0 looks up no views, so its fields stay null.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

public final class CategoryViewHolder3 extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView photo;
    public TextView category;
    public SelectionListener2 listener;
    public int viewType;

    public CategoryViewHolder3(View view, int viewType) {
        super(view);
        this.viewType = viewType;
        switch (viewType) {
            case 0:
                break;
            default:
                photo = ((ImageView) view.findViewById(R.id.photo));
                category = ((TextView) view.findViewById(R.id.category));

                photo.setOnClickListener(this);
                view.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View view) {

        // A tap on the photo always matches R.id.photo; a tap on the row itself only reaches the
        // listener when the row's root view carries the id R.id.container.
        switch(view.getId()) {
            case R.id.container:
            case R.id.photo:
                listener.onSelected();

                // Make sure we log an event for analytics.
                AnalyticsLogger.logEvent("HomeActivity", "onSelectionClicked()");
                break;
        }
    }
}
