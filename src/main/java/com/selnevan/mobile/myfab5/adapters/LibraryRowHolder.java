/*
 * Holds a library row's text view and the position given at creation. When the row is tapped, it
 * calls the assigned RefreshListener's onRefresh and then logs an analytics event. The click
 * handler sits on the item view itself, so it fires only if that view's id is row_text or
 * row_parent.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

public final class LibraryRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public RefreshListener listener;
    public TextView text;
    public int position;

    public LibraryRowHolder(View itemView, int position) {
        super(itemView);
        this.position = position;
        this.text = (TextView) itemView.findViewById(R.id.row_text);
        itemView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.row_text:
            case R.id.row_parent:
                listener.onRefresh();
                AnalyticsLogger.logEvent("SettingsActivity", "onLibraryClicked()");
                break;
        }
    }
}
