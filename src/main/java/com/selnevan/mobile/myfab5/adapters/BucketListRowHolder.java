/*
 * Holds the single text view of a bucket-list row and the view type it was created for, which
 * bindRow switches on. Types 0 and 1 look up the same view, and any other type leaves text null.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnevan.mobile.R;

public final class BucketListRowHolder extends RecyclerView.ViewHolder {

    int type;
    TextView text;

    public BucketListRowHolder(View itemView, int viewType) {
        super(itemView);
        switch (viewType) {
            case 0:
                this.type = viewType;
                this.text = (TextView) itemView.findViewById(R.id.text);
                break;
            case 1:
                this.type = viewType;
                this.text = (TextView) itemView.findViewById(R.id.text);
                break;
        }
    }

}
