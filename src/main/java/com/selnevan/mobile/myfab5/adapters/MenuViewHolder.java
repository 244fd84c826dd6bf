/*
 * Holds a menu row. Type 1 finds the photo view, kept in the imageView field inherited from
 * PhotoViewHolder, and the name, and sends taps on both to the listener that MenuAdapter sets on
 * each bind. Type 0 keeps only the view.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.PhotoViewHolder;

public final class MenuViewHolder extends PhotoViewHolder implements View.OnClickListener {
    int viewType;
    public TextView name;
    public MenuItemClickListener listener;

    public MenuViewHolder(View view, int viewType) {
        super(view);

        switch (viewType) {
            case 0:
                this.viewType = 0;
                break;
            case 1:
                this.viewType = 1;
                imageView = (ImageView) view.findViewById(R.id.photo);
                name = (TextView) view.findViewById(R.id.menu_item_name);

                imageView.setOnClickListener(this);
                name.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The photo and name views registered in the constructor both fall into this group and
        // call onMenuItemClicked; listener is null until the row is bound.
        switch (v.getId()) {
            case R.id.ranking:
            case R.id.photo:
            case R.id.circleView:
            case R.id.business_name:
            case R.id.checkbox:
            case R.id.menu_item_name:
                listener.onMenuItemClicked();
                break;
        }
    }
}
