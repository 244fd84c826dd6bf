/*
 * Holds the views for one CollectionAdapter row, looked up according to the view type passed at
 * creation, and turns clicks into CardClickListener calls. A collection row (type 2) builds a
 * three-column nested grid with its own photo adapter and off-white dividers. Touches on a wrapper
 * view go through a gesture detector, so a single tap reaches the grid cell underneath. The
 * listener field is assigned by CollectionAdapter.bindHolder, so clicks rely on the row having
 * been bound first.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.adapters.PhotoGridAdapter;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;

public final class CollectionViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public CardClickListener listener;
    public TextView title;
    public TextView text;
    public TextView subText;
    public ImageView photo;
    public CustomRecyclerView recyclerView;
    public PhotoGridAdapter photoAdapter;
    public ImageButton fab;
    /**
     * Read by onClick and by CollectionAdapter.bindHolder to decide which views exist and which
     * branch runs.
     */
    int viewType;

    public CollectionViewHolder(View view, int viewType, Context context) {
        super(view);
        switch (viewType) {
            case 2:
                this.viewType = 2;
                text = (TextView) view.findViewById(R.id.text);
                subText = (TextView) view.findViewById(R.id.sub_text);
                recyclerView = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
                fab = (ImageButton) view.findViewById(R.id.fab);
                // Starts empty; CollectionAdapter.bindHolder fills it through setPhotos on each
                // bind.
                photoAdapter = new PhotoGridAdapter(new ArrayList<Photo>());
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                // The lookup receives this holder so that it can query photoAdapter, which is
                // already assigned at this point.
                layoutManager.setSpanSizeLookup(new PhotoSpanSizeLookup(this));
                recyclerView.setAdapter(photoAdapter);
                recyclerView.setLayoutManager(layoutManager);
                TextView wrapper = (TextView) view.findViewById(R.id.wrapper);
                // The wrapper consumes every touch; only single taps confirmed by the detector are
                // passed on, as clicks on the grid cell under the finger.
                wrapper.setOnTouchListener(new PhotoTouchListener(this, new GestureDetectorCompat(wrapper.getContext().getApplicationContext(), new GestureListener(recyclerView))));
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                        .Builder(context)
                        .color(ContextCompat.getColor(context, R.color.off_white))
                        .sizeResId(R.dimen.eigth_margin)
                        .build());
                recyclerView.addItemDecoration(new VerticalDividerItemDecoration
                        .Builder(context)
                        .color(ContextCompat.getColor(context, R.color.off_white))
                        .sizeResId(R.dimen.eigth_margin)
                        .build());
                // Both views call onClick, but only the fab's id triggers onFabClick; a text tap
                // produces no callback.
                text.setOnClickListener(this);
                fab.setOnClickListener(this);
                break;
            case 1:
                this.viewType = 1;
                title = (TextView) view.findViewById(R.id.name);
                photo = (ImageView) view.findViewById(R.id.photo);
                // The whole header row is clickable and maps to onSortClick.
                view.setOnClickListener(this);
                break;
            case 0:
                this.viewType = 0;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (viewType) {
            case 2:
                switch (view.getId()) {
                    case R.id.fab:
                        listener.onFabClick();
                        break;
                }
                break;
            case 1:
                listener.onSortClick();
                break;
            case 0:
                break;
        }
    }
}
