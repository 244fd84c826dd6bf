/*
 * Holds the text, remove button, type and row listener for a location row, and routes clicks by
 * view id. A tap on the item view with id row_parent goes to onRowClicked, and a tap on the remove
 * button goes to onRemoveClicked. Only type 2 looks up and wires the button, so other types leave
 * it null.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnevan.mobile.R;

public final class LocationRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView text;
    public ImageButton button;
    public LocationRowListener listener;
    public int type;

    public LocationRowHolder(View itemView, int viewType) {
        super(itemView);
        switch (viewType) {
            case 1:
                type = 1;
                text = (TextView) itemView.findViewById(R.id.row_text);
                break;
            case 2:
                type = 2;
                text = (TextView) itemView.findViewById(R.id.row_text);
                button = (ImageButton) itemView.findViewById(R.id.row_button);
                button.setOnClickListener(this);
                break;
            case 3:
                type = 3;
                text = (TextView) itemView.findViewById(R.id.row_text);
                break;
        }
        // Every type gets this, but the tap reaches onRowClicked only if the item view's id is
        // row_parent.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.row_parent:
                listener.onRowClicked();
                break;
            case R.id.row_button:
                listener.onRemoveClicked();
                break;
        }
    }
}
