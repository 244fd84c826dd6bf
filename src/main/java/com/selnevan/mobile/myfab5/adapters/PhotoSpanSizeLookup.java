package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.GridLayoutManager;

// The loading row spans the full width of the three-column grid.
class PhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final CollectionViewHolder holder;

    PhotoSpanSizeLookup(CollectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public int getSpanSize(int position) {
        // 3 must match the span count of the grid layout manager set up in the card holder.
        return holder.photoAdapter.isEnabled() ? 3 : 1;
    }
}
