/*
 * Looks up a PhotoGridAdapter row's views by the type passed at creation and turns taps into
 * ItemClickListener calls. The adapter assigns the listener on each bind.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;

public final class PhotoGridViewHolder extends com.selnevan.mobile.corecomponents.fragments.PhotoViewHolder
        implements View.OnClickListener {

    public ItemClickListener listener;
    public int viewType;
    public TextView title;

    public PhotoGridViewHolder(View view, int viewType) {
        super(view);
        switch (viewType) {
            case 3:
                this.viewType = 3;
                imageView = (ImageView) view.findViewById(R.id.photo);
                break;
            case 2:
                this.viewType = 2;
                // The cast relies on the view having been inflated against the RecyclerView
                // parent. Only the header gets an eighth-margin gap at the top.
                android.support.v7.widget.RecyclerView.LayoutParams params = (android.support.v7.widget.RecyclerView.LayoutParams) view.getLayoutParams();
                params.setMargins(0, view.getContext().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.eigth_margin), 0, 0);
                view.findViewById(R.id.background_mask).setVisibility(View.VISIBLE);
                title = (TextView) view.findViewById(R.id.name);
                imageView = (ImageView) view.findViewById(R.id.photo);
                view.setOnClickListener(this);
                break;
            case 0:
                this.viewType = 0;
                break;
        }
        // Every row, including the loading row, is made clickable; onClick ignores type 0.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (viewType) {
            case 3:
                // The null check means a photo tap before any bind is ignored.
                if (listener != null) listener.onPhotoClick();
                break;
            case 2:
                listener.onHeaderClick();
                break;
            case 0:
                break;
        }
    }
}
