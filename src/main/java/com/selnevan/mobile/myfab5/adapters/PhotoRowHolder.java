/*
 * Photo-row holder that records its view type. For type 1 it finds the photo image view inherited
 * from PhotoViewHolder and listens to it. Clicks are routed by view id, so only a tap on the photo
 * reaches photoListener; the item view's own listener does nothing unless its id is photo.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;
import android.widget.ImageView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.PhotoViewHolder;

public final class PhotoRowHolder extends PhotoViewHolder implements View.OnClickListener {

    public PhotoClickListener photoListener;
    public int viewType;

    public PhotoRowHolder(View itemView, int viewType) {
        super(itemView);
        switch (viewType) {
            case 0:
                this.viewType = viewType;
                break;
            case 1:
                this.viewType = viewType;
                imageView = (ImageView) itemView.findViewById(R.id.photo);
                imageView.setOnClickListener(this);
                break;
        }
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo:
                photoListener.onPhotoClicked();
                break;
        }
    }
}
