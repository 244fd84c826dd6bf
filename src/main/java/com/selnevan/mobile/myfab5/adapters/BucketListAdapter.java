/*
 * Shows a RecyclerView list whose row 0 is a fixed "new bucket list" entry and whose later rows
 * show the bucket lists. Each list row gets a check icon if the list already holds the business
 * and an add icon otherwise. Row taps go to small click-listener objects that call back into the
 * BucketListListener set through setListener. The clickable flag decides whether rows for lists
 * that already hold the business accept taps, and setClickable rebinds just those rows.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.business.Business;

import java.util.ArrayList;

public class BucketListAdapter extends BaseRecyclerAdapter {

    public static final String TAG = BucketListAdapter.class.getSimpleName();
    /**
     * Row i+1 shows element i, because row 0 is the create entry.
     */
    private ArrayList<LocalBucketList> bucketLists;
    private Business business;
    private boolean clickable;

    public BucketListAdapter(boolean clickable, Business business, ArrayList<LocalBucketList> bucketLists) {
        this.clickable = clickable;
        this.business = business;
        this.bucketLists = bucketLists;
    }

    /**
     * Stores the parent's context in the inherited field, which bindRow and both click listeners
     * read, so a holder must be created before any row binds.
     */
    public BucketListRowHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_local_bucket_list_row, parent, false);
        return new BucketListRowHolder(view, viewType);
    }

    public void setListener(final BucketListListener listener) {
        this.listener = listener;
    }

    public void bindRow(BucketListRowHolder holder, final int position) {
        switch (holder.type) {
            case 0:
                holder.text.setText(context.getString(R.string.new_bucket_list));
                holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_deep_orange_500_18dp, 0, 0, 0);
                holder.text.setClickable(true);
                holder.text.setOnClickListener(new CreateBucketListClickListener(this));
                break;
            case 1:
                // Shifted by one for the create row; for example, position 3 binds
                // bucketLists.get(2).
                final LocalBucketList bucketList = bucketLists.get(position - 1);
                holder.text.setText(bucketList.getName());
                if (bucketList.containsBusiness(business)) {
                    holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_grey_600_18dp, 0, 0, 0);
                } else {
                    holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_deep_orange_500_18dp, 0, 0, 0);
                }
                holder.text.setOnClickListener(new AddToBucketListClickListener(this, holder, bucketList));
                // A list that already holds the business takes a tap only to attach the photo; its
                // row still gets its listener, but AddToBucketListClickListener ignores the tap.
                // Set after the listener, which would make the row clickable again.
                holder.text.setClickable(clickable || !bucketList.containsBusiness(business));
                break;
        }
    }

    /**
     * Only rows whose list holds the business change clickability, so only those are rebound, each
     * at list index i plus one.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        for (int i = 0; i < bucketLists.size(); i++) {
            if (bucketLists.get(i).containsBusiness(business)) {
                notifyItemChanged(i + 1);
            }
        }
    }

    @Override

    protected BucketListListener getListener() {
        return (BucketListListener) super.getListener();
    }

    @Override
    public int getItemCount() {
        // Adds one row for the create entry, so an empty list still yields a count of 1.
        return bucketLists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((BucketListRowHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
