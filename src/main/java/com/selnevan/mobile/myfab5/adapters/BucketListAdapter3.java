/*
 * Shows bucket list items in a RecyclerView, first as a single loading row and, after hideLoading,
 * as one row per item in the shared list. createRowHolder builds each row, and bindViewHolder
 * fills it and attaches a RowClickListener2 that sends its taps to the BucketListListener3. The
 * swipe library's callbacks cast the holder to BucketListRowHolder2 and hand it to typed helpers;
 * swipe result 4 yields a RemoveBucketItemAction.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

import java.util.ArrayList;

public class BucketListAdapter3 extends BaseRecyclerAdapter implements SwipeableItemAdapter {

    public static final String TAG = BucketListAdapter3.class.getSimpleName();
    /**
     * Stored by reference, so the caller's later changes show after a notify call, and
     * RemoveBucketItemAction reads items from it by position.
     */
    ArrayList<BucketListItem> items;
    /**
     * Starts true, so a new adapter shows only the loading row until hideLoading clears the flag.
     */
    private boolean loading = true;
    /**
     * Also passed to each holder as its checkbox switch, so with swiping off the checkbox ignores
     * taps.
     */
    private final boolean swipeEnabled;
    private Location userLocation;

    public BucketListAdapter3(boolean swipeEnabled, Location userLocation, ArrayList<BucketListItem> items) {
        this.swipeEnabled = swipeEnabled;
        this.userLocation = userLocation;
        this.items = items;

        setHasStableIds(true);
    }

    public int getSwipeReactionType(BucketListRowHolder2 holder, int position, int x, int y) {
        // The non-zero value goes straight to the swipe library; with swiping off, every row, the
        // loading row included, gets 0.
        return (swipeEnabled ? 8194 : 0);
    }

    public BucketListRowHolder2 createRowHolder(ViewGroup parent, int viewType) {
        // Saved for bindViewHolder, which needs a context to resolve the price tier colour.
        context = parent.getContext();

        View v;
        switch (viewType) {
            // loading row
            case 0:
                v = LayoutInflater.from(context)
                        .inflate(R.layout.fragment_loading, parent, false);
                break;

            default:
                v = LayoutInflater.from(context)
                        .inflate(R.layout.fragment_bucket_list_view_all_row, parent, false);
        }

        BucketListRowHolder2 holder = new BucketListRowHolder2(v, viewType, swipeEnabled);

        return holder;
    }

    /**
     * Refreshes the row showing the item with the same id.
     */
    public void notifyItemUpdated(BucketListItem updatedItem) {
        // Matches by id rather than by reference, so a new copy of an item refreshes its row; only
        // the first match is refreshed, and an unknown id changes nothing.
        for (int i = 0; i < items.size(); i++) {
            if (updatedItem.getId().equals(items.get(i).getId())) {
                notifyItemChanged(i);

                break;
            }
        }
    }

    public void setListener(BucketListListener3 listener) {
        this.listener = listener;
    }

    public void bindViewHolder(BucketListRowHolder2 holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                BucketListItem item = items.get(position);

                holder.bucketListName.setText(item.getBucketList().getName());
                holder.businessName.setText(item.getBusiness().getName());
                holder.location.setText(item.getBusiness().getFormattedAddress());
                holder.distance.setText(item.getBusiness().formattedDistanceFrom(userLocation));
                // The grey colour is read through the context saved in createRowHolder.
                holder.priceTier.setText(item.getBusiness().getPriceTier(android.support.v4.content.ContextCompat.getColor(context, R.color.grey_600)));

                holder.checkbox.setBackgroundResource(item.isCheckedOff() ?
                        R.drawable.bg_circle_accent_checkmark : R.drawable.bg_circle_grey_400_checkmark);

                // Restores what the holder's checkbox tap swapped, since a recycled or rebound row
                // may still be showing the progress bar.
                holder.checkbox.setVisibility(View.VISIBLE);
                holder.refreshBar.setVisibility(View.INVISIBLE);

                // A new listener on each bind ties the recycled holder to the item now at this
                // position.
                holder.listener = new RowClickListener2(this, item);

                break;
        }
    }

    public void setSwipeBackground(BucketListRowHolder2 holder, int position, int type) {
        int bgRes = 0;
        switch (type) {
            case 3:
                bgRes = R.drawable.bg_swipe_item_delete_right;
                break;

            default:
                bgRes = R.drawable.bg_item_normal_state_grey_200;
                break;
        }

        if (holder.viewType == 1) {
            holder.itemView.setBackgroundResource(bgRes);
        }
    }

    public SwipeResultAction createSwipeResult(BucketListRowHolder2 holder, int position, int type) {
        SwipeResultAction action;

        switch (type) {
            // The action keeps the position from swipe time; any result other than 4 gets the
            // library's default action.
            case 4:
                action = new RemoveBucketItemAction(position, this);
                break;

            default:
                action = new SwipeResultActionDefault();
                break;
        }

        return action;
    }

    @Override
    public void hideLoading() {
        // A full refresh, because the count jumps from 1 to items.size() in one step.
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    protected ContentListener getListener() {
        return getBucketListListener();
    }

    protected BucketListListener3 getBucketListListener() {
        return (BucketListListener3) super.getListener();
    }

    @Override
    public int getItemCount() {
        // Example: while loading with five items the count is 1; after hideLoading it is 5.
        return loading ? 1 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The loading row has id 0; item ids are the item's hashCode widened to long.
        return loading ? 0 : items.get(position).hashCode();
    }

    // 0 is the loading row, 1 a bucket list item
    @Override
    public int getItemViewType(int position) {
        return loading ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BucketListRowHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

    @Override
    public int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {
        return getSwipeReactionType((BucketListRowHolder2) holder, position, x, y);
    }

    @Override
    public void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int type) {
        setSwipeBackground((BucketListRowHolder2) holder, position, type);
    }

    @Override
    public SwipeResultAction onSwipeItem(RecyclerView.ViewHolder holder, int position, int result) {
        return createSwipeResult((BucketListRowHolder2) holder, position, result);
    }
}
