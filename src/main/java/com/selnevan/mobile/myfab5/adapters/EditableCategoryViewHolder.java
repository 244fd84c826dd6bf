/*
 * Holds one editable category row's text and button and turns a tap on the button, not on the row,
 * into onRemoveClicked on the listener the adapter assigns at bind time.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnevan.mobile.R;

public final class EditableCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public int viewType;
    public RowRemoveListener listener;
    public TextView text;
    public ImageButton button;

    public EditableCategoryViewHolder(View itemView, int viewType) {
        super(itemView);
        switch (viewType) {
            case 1:
                this.viewType = 1;
                text = (TextView) itemView.findViewById(R.id.row_text);
                button = (ImageButton) itemView.findViewById(R.id.row_button);
                // Only the button is clickable, and any view type other than 1 leaves every field
                // null.
                button.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The id check limits the callback to taps on the row_button view.
        switch (v.getId()) {
            case R.id.row_button:
                listener.onRemoveClicked();
                break;
            default:
                break;
        }
    }
}
