/*
 * Holds one grid row and turns a click on its photo view into a call to the ClickCallback set at
 * bind time.
 */
package com.selnevan.mobile.corecomponents.adapters;

import android.view.View;
import android.widget.ImageView;

import com.selnevan.mobile.corecomponents.IdResources;
import com.selnevan.mobile.corecomponents.fragments.BasePhotoViewHolder;

public final class PhotoViewHolder extends BasePhotoViewHolder implements View.OnClickListener {
    public ClickCallback clickCallback;
    public int viewType;

    // View type 1 is a photo row, 0 the loading row
    public PhotoViewHolder(View itemView, int viewType) {
        super(itemView);
        switch (viewType) {
            case 1:
                this.viewType = 1;
                photoView = (ImageView) itemView.findViewById(IdResources.photo);
                photoView.setOnClickListener(this);
                break;
            case 0:
                this.viewType = 0;
        }
        // itemView also gets this listener, but onClick acts only on views whose id is
        // IdResources.photo.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case IdResources.photo:
                // bindPhotoHolder sets clickCallback; a click before binding throws
                // NullPointerException.
                clickCallback.onClick();
                break;
        }
    }
}
