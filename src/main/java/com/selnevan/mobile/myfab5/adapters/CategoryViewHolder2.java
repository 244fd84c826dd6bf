/*
 * Holds the text and button views of one category row and turns a tap on the row into a call on
 * the row listener the adapter assigns at bind time.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnevan.mobile.R;

public final class CategoryViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    public int viewType;
    public CategoryRowListener listener;
    public TextView text;
    public ImageButton button;

    public CategoryViewHolder2(View itemView, int viewType) {
        super(itemView);
        switch (viewType) {
            case 1:
                this.viewType = 1;
                text = (TextView) itemView.findViewById(R.id.row_text);
                button = (ImageButton) itemView.findViewById(R.id.row_button);
                // Only type 1 looks up views and registers the click, so any other type leaves
                // text, button and listener null.
                itemView.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The tap is forwarded only when the clicked view's id is row_parent, and clicks with any
        // other id are ignored.
        switch (v.getId()) {
            case R.id.row_parent:
                listener.onRowClicked();
                break;
            default:
                break;
        }
    }
}
