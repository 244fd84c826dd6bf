/*
 * Lists a bucket list's places under two header rows, with place rows optionally swipeable through
 * the advanced RecyclerView swipe library. The display list items mixes Integer markers (2 for the
 * open-places header, 3 for the checked-places header) with BucketListItem rows. getItemViewType
 * returns the marker's value, 1 for a place, or 0 while loading. loadBucketList must run before
 * anything that touches bucketList; it ends loading and rebuilds items through sortItems.
 * insertItem and addItem add to both the model list and items, removeItem removes from both, and
 * sortItems rebuilds items from the model.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.location.Location;
import android.support.v4.content.ContextCompat;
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
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

import java.util.ArrayList;
import java.util.Collections;

public class BucketListItemAdapter extends BaseRecyclerAdapter implements SwipeableItemAdapter {
    public static final String TAG = BucketListItemAdapter.class.getSimpleName();
    private BucketList bucketList;
    /**
     * Passed to distance formatting and to the comparator used by the NEARBY sort.
     */
    private Location location;
    /**
     * loading starts true, so before loadBucketList the adapter reports one row of type 0 with id
     * 0.
     */
    private boolean swipeEnabled = false, loading = true;

    /**
     * Holds both Integer header markers and BucketListItem rows; instanceof checks throughout tell
     * them apart.
     */
    ArrayList<Object> items = new ArrayList<>();

    public BucketListItemAdapter(Location location) {
        this.location = location;
        // Stable ids come from the hashCode of each entry in getItemId, so header ids are 2 and 3
        // (an Integer hashes to its value), and place ids depend on BucketListItem.hashCode.
        setHasStableIds(true);
    }

    // header rows (stored as Integer) can't be swiped
    public int swipeReactionFor(SearchResultViewHolder3 holder, int position, int x, int y) {
        if (swipeEnabled && !Integer.class.isInstance(items.get(position))) {
            // Only non-header rows get this fixed reaction value, and only while swiping is on;
            // every other row gets 0.
            return 8194;
        }
        return 0;
    }

    public SearchResultViewHolder3 createRowViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, viewGroup, false);
                break;
            case 2:
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_bucket_list_view_header_row, viewGroup, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_bucket_list_view_row, viewGroup, false);
        }
        // The holder receives swipeEnabled as it stands at the moment the holder is created.
        return new SearchResultViewHolder3(view, viewType, swipeEnabled);
    }

    public void insertItem(int position, BucketListItem item) {
        // The model gets the item at its end while the display list gets it at the given position,
        // so the two orders can differ until the next sortItems.
        bucketList.getItems().add(item);
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void refreshItem(BucketListItem bucketListItem) {
        for (int i = 0; i < items.size(); i++) {
            // Matches on id rather than reference, so a fresh copy of an item still refreshes its
            // row; every matching row is notified.
            if (items.get(i) instanceof BucketListItem && bucketListItem.getId().equals(((BucketListItem) items.get(i)).getId()))
                notifyItemChanged(i);
        }
    }

    @Override
    protected ContentListener getListener() {
        return getItemListener();
    }

    protected BucketListItemListener getItemListener() {
        return (BucketListItemListener) super.getListener();
    }

    public void setListener(BucketListItemListener listener) {
        this.listener = listener;
    }

    public void bindItemViewHolder(SearchResultViewHolder3 viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                // Type 1 is returned only for non-Integer entries, so this cast holds for the
                // lists this adapter builds.
                final BucketListItem item = (BucketListItem) items.get(position);

                viewHolder.nameText.setText(item.getBusiness().getName());

                viewHolder.locationText.setText(item.getBusiness().getFormattedAddress());

                viewHolder.distanceText.setText(item.getBusiness().formattedDistanceFrom(location));

                viewHolder.priceTierText.setText(item.getBusiness().getPriceTier(ContextCompat.getColor(context, R.color.grey_600)));


                // Checkbox background and visibility are set on every bind because holders are
                // recycled.
                viewHolder.checkbox.setBackgroundResource(item.isCheckedOff() ? R.drawable.bg_circle_accent_checkmark : R.drawable.bg_circle_grey_400_checkmark);
                viewHolder.checkbox.setVisibility(View.VISIBLE);
                viewHolder.refreshBar.setVisibility(View.INVISIBLE);

                // A new action handler on each bind ties the holder to the item now shown in it.
                viewHolder.listener = new BucketItemActions(this, item);
                break;
            case 2:
                viewHolder.nameText.setText(context.getString(R.string.places));
                break;
            case 3:
                viewHolder.nameText.setText(context.getString(R.string.checked_places));
                break;
        }
    }

    public void bindSwipeBackground(SearchResultViewHolder3 holder, int position, int type) {
        // Every swipe type except 3 gets the grey normal background; 3 gets the delete background.
        int drawableResId = R.drawable.bg_item_normal_state_grey_200;

        switch (type) {
            case 3:
                drawableResId = R.drawable.bg_swipe_item_delete_right;
                break;
        }

        // Header rows keep their own background.
        if (holder.viewType == 1) {
            holder.itemView.setBackgroundResource(drawableResId);
        }
    }

    public void sortItems(String filterType) {
        switch (filterType) {
            case "A_Z":
                // Each sort reorders the model list in place before items is rebuilt from it; an
                // unknown filter type skips sorting but still rebuilds.
                Collections.sort(bucketList.getItems(), BucketListItem.BucketListItemNameComparator);
                break;
            case "LAST_ADDED":
                Collections.sort(bucketList.getItems(), BucketListItem.BucketListItemDateComparator);
                break;
            case "NEARBY":
                Collections.sort(bucketList.getItems(), BucketListItem.getBucketListItemDateComparator(location));
                break;
        }
        // Worked example: a sorted model [A open, C open, B checked] becomes [2, A, C, 3, B], and
        // [A, C] with nothing checked becomes [2, A, C, 3], so both headers are always present.
        items.clear();
        // 2 and 3 are the header rows for open and checked-off places
        items.add(2);
        boolean addedCheckedSeparator = false;
        for (BucketListItem item : bucketList.getItems()) {
            if (!item.isCheckedOff()) {
                items.add(item);
            } else {
                if (!addedCheckedSeparator) {
                    items.add(3);
                    addedCheckedSeparator = true;
                }
                items.add(item);
            }
        }
        if (!addedCheckedSeparator) items.add(3);
        notifyDataSetChanged();
    }

    public void loadBucketList(boolean enabled, BucketList bucketList) {
        this.loading = false;
        this.bucketList = bucketList;
        this.swipeEnabled = enabled;
        // Every load applies the NEARBY order.
        sortItems("NEARBY");
    }

    public SwipeResultAction swipeActionFor(SearchResultViewHolder3 holder, int position, int result) {
        switch (result) {
            // remove item
            case 4:
                return new RemoveItemAction(position, this);
            default:
                return new SwipeResultActionDefault();
        }
    }

    public void addItem(BucketListItem listItem) {
        bucketList.getItems().add(listItem);
        // Starts at 1 to skip the open header at 0, so the first Integer found is the checked
        // header and the new item lands at the end of the open section: [2, A, 3, B] becomes [2,
        // A, X, 3, B]. If items is empty, only the model changes.
        for (int i = 1; i < items.size(); i++) {
            if (Integer.class.isInstance(items.get(i))) {
                items.add(i, listItem);
                notifyItemInserted(i);
                break;
            }
        }
    }

    public boolean removeItem(BucketListItem listItem) {
        // Short-circuits: items is touched only if the model held the item, and no notify call is
        // made here.
        return bucketList.getItems().remove(listItem) && items.remove(listItem);
    }

    @Override
    public long getItemId(int position) {
        return loading ? 0 : items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Loading gives 0, a header gives its stored 2 or 3, and a place gives 1.
        return loading ? 0 : Integer.class.isInstance(items.get(position)) ? (int) items.get(position) : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createRowViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((SearchResultViewHolder3) holder, position);
    }

    @Override
    public int getItemCount() {
        // One loading row until loadBucketList runs, then one row per entry, headers included.
        return loading ? 1 : items.size();
    }

    @Override
    public int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {
        return swipeReactionFor((SearchResultViewHolder3) holder, position, x, y);
    }

    @Override
    public void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int type) {
        bindSwipeBackground((SearchResultViewHolder3) holder, position, type);
    }

    @Override
    public SwipeResultAction onSwipeItem(RecyclerView.ViewHolder holder, int position, int result) {
        return swipeActionFor((SearchResultViewHolder3) holder, position, result);
    }
}
