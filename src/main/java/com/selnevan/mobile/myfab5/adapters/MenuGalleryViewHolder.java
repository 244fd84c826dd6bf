/*
 * Holds one gallery row. Type 0 keeps only the view. Type 1 finds the name, a click area and a
 * nested RecyclerView, and gives that grid dividers, a three-column GridLayoutManager and this
 * holder's own PhotoGridAdapter. The GallerySpanSizeLookup reads the same adapter to size cells.
 * Name and click-area taps go to the listener field, which MenuGalleryAdapter replaces on every
 * bind.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.adapters.PhotoGridAdapter;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;

public final class MenuGalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    int viewType;
    public TextView name;
    public RecyclerView recyclerView;
    public MenuGalleryClickListener listener;
    /**
     * Created with the holder, even for type 0, and kept for its life; bindMenu refills it with
     * setPhotos instead of replacing it.
     */
    public PhotoGridAdapter photosAdapter = new PhotoGridAdapter(new ArrayList<Photo>());

    public MenuGalleryViewHolder(View view, int viewType, Context context) {
        super(view);

        // Any type other than 0 or 1 leaves viewType at 0 and every view field null.
        switch (viewType) {
            case 0:
                this.viewType = 0;
                break;
            case 1:
                this.viewType = 1;
                name = (TextView) view.findViewById(R.id.menu_item_name);
                recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
                View clickView = view.findViewById(R.id.click_view);

                // Both dividers share colour and thickness so horizontal and vertical gaps between
                // cells match.
                HorizontalDividerItemDecoration horizontalDivider = new HorizontalDividerItemDecoration.Builder(context)
                        .color(ContextCompat.getColor(context, R.color.off_white))
                        .sizeResId(R.dimen.eigth_margin).build();
                VerticalDividerItemDecoration verticalDivider = new VerticalDividerItemDecoration.Builder(context)
                        .color(ContextCompat.getColor(context, R.color.off_white))
                        .sizeResId(R.dimen.eigth_margin).build();

                recyclerView.addItemDecoration(horizontalDivider);
                recyclerView.addItemDecoration(verticalDivider);
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                // Given this holder so span sizes follow this row's photo adapter.
                manager.setSpanSizeLookup(new GallerySpanSizeLookup(this));
                recyclerView.setAdapter(photosAdapter);
                recyclerView.setLayoutManager(manager);

                name.setOnClickListener(this);
                clickView.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_item_name:
            case R.id.click_view:
                // listener is null until bindMenu sets it, so the row must have been bound before
                // a tap arrives.
                listener.onGalleryClicked();
                break;
        }
    }
}
