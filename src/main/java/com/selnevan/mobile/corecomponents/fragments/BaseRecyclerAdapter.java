/*
 * Base RecyclerView adapter carrying a context, a ContentListener and two flags, enabled and
 * loadingMore, that subclasses read when drawing rows; each flag setter refreshes the whole list.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerAdapter <VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public Context context;
    public ContentListener listener;
    protected boolean enabled = true;
    protected boolean loadingMore = false;

    public int getItemType(int position) {
        // The default maps each position to itself as its type, so position 5 gives type 5.
        return position;
    }

    public void setItemsEnabled(boolean value) {
        enabled = value;
        notifyDataSetChanged();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void showLoading() {
        loadingMore = true;
        notifyDataSetChanged();
    }

    public void hideLoading() {
        // Hiding the loading row also disables items, so setItemsEnabled(true) is needed to
        // re-enable them.
        enabled = false;
        loadingMore = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detaching, getListener() returns null until listener is set again.
        this.listener = null;
    }

    @Override
    public void onViewRecycled(VH holder) {
        if (holder instanceof PhotoViewHolder) {
            ((PhotoViewHolder)holder).recycle();
        }
    }

    protected ContentListener getListener() {
        return listener;
    }
}
