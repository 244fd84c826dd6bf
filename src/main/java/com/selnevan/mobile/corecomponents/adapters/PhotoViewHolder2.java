/*
 * Recycler view holder whose layout depends on an integer view type from 0 to 3: types 1 to 3 each
 * look up one child view and register the holder as its click listener, and onClick forwards
 * qualifying clicks to the PhotoClickListener stored in listener.
 */
package com.selnevan.mobile.corecomponents.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.corecomponents.IdResources;

public final class PhotoViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView photoView;
    TextView recentImagesView;
    TextView imageIntentView;
    /**
     * Must be assigned before any click arrives, since onClick calls it without a check.
     */
    public PhotoClickListener listener;
    int viewType;


    public PhotoViewHolder2(View itemView, int viewType) {
        super(itemView);
        // Values outside 0 to 3 match no case, so viewType stays 0 and no view or click listener
        // is set.
        switch (viewType) {
            case 0: {
                this.viewType = 0;
                break;
            }
            case 1: {
                this.viewType = 1;
                recentImagesView = (TextView) itemView.findViewById(IdResources.recent_images);
                recentImagesView.setOnClickListener(this);
                // Type 1 also listens on the whole item view, but that click only forwards if the
                // item view's id equals IdResources.container.
                itemView.setOnClickListener(this);
                break;
            }
            case 2: {
                this.viewType = 2;
                imageIntentView = (TextView) itemView.findViewById(IdResources.image_intent);
                imageIntentView.setOnClickListener(this);
                break;
            }
            case 3 : {
                this.viewType = 3;
                photoView = (ImageView) itemView.findViewById(IdResources.photo);
                photoView.setOnClickListener(this);
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdResources.photo || id == IdResources.container
                || id == IdResources.image_intent || id == IdResources.recent_images) {
            listener.onPhotoClick();
        }
    }
}
