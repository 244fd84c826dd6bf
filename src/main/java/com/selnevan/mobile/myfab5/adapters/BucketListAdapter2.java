/*
 * Feeds a RecyclerView with bucket lists, placed after one or two fixed rows. getItemCount and
 * getItemViewType work out the rows from enabled, showHeader and the list size. Type 2 is the
 * first fixed row, type 3 the second fixed row (or the only row when the list is empty and
 * showHeader is set), type 4 a bucket list and type 0 the loading row. bindViewHolder fills each
 * type and gives it its own BucketRowListener, getItemType turns a row position back into an index
 * in items, and showMembers inflates member avatars into a FlowLayout.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class BucketListAdapter2 extends BaseRecyclerAdapter {

    public static final String TAG = BucketListAdapter2.class.getSimpleName();

    private boolean showHeader;
    /**
     * Every type 4 row casts its entry to BucketList, so only BucketList instances can be stored
     * here.
     */
    ArrayList<Parcelable> items;

    public BucketListAdapter2(boolean showHeader, ArrayList<Parcelable> items) {
        this.showHeader = showHeader;
        this.items = items;
    }


    /**
     * Rebuilds the avatar strip for one list: it clears the FlowLayout, then inflates one circle
     * image for each of at most the first four members, so a list with six members shows four
     * avatars.
     */
    private void showMembers(FlowLayout collaboratorView, BucketList bucketList) {
        List<User> members = bucketList.getMembers();

        int maxOverlapViews = 4;

        // The FlowLayout belongs to a reused holder, so old avatars must be removed first or they
        // would pile up across binds.
        collaboratorView.removeAllViews();

        int numContacts = members.size();

        int limit = Math.min(numContacts, maxOverlapViews);
        for (int i = 0; i < limit; i++) {
            try {
                User user = members.get(i);

                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                FrameLayout v;
                v = (FrameLayout) LayoutInflater.from(collaboratorView.getContext()).inflate(R.layout.circleimageview_base, collaboratorView, false);

                CircleImageView photo = (CircleImageView) v.findViewById(R.id.photo);

                // A NullPointerException while loading the member's picture falls back to
                // image_placeholder; either image is resized to 100 by 100 pixels and
                // center-cropped.
                try {
                    Picasso.with(context)
                            .load(user.getProfilePicture())
                            .resize(100, 100)
                            .centerCrop()
                            .into(photo);
                } catch (NullPointerException e) {
                    Picasso.with(context)
                            .load(R.drawable.image_placeholder)
                            .resize(100, 100)
                            .centerCrop()
                            .into(photo);
                }

                collaboratorView.addView(v, layoutParams);

            } catch (Exception e) {
                // Any other failure goes to ModelHelper.handleError and ends the loop, so members
                // after the failing one get no avatar.
                ModelHelper.handleError(e);
                return;
            }
        }
    }


    // Maps an adapter position to an index in items, skipping the header rows.
    @Override
    public int getItemType(int position) {
        // With showHeader set, position 2 maps to index 0; without it, position 1 maps to index 0.
        // Only type 4 rows call this, because the fixed positions would give -1 or -2.
        return showHeader ? position - 2 : position - 1;
    }

    /**
     * Types 2 and 3 share the card row layout, type 0 uses the loading layout, and the only other
     * code getItemViewType returns, 4, gets the bucket list row layout.
     */
    public BucketListViewHolder2 createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            case 2:
            case 3:
                v = LayoutInflater.from(context).inflate(R.layout.fragment_profile_child_show_details_card_row, parent, false);
                break;
            default:
                v = LayoutInflater.from(context).inflate(R.layout.fragment_profile_bucket_list_row, parent, false);
                break;
        }

        return new BucketListViewHolder2(v, viewType);
    }

    /**
     * Casts the inherited listener, which only works if it was set with setListener below; any
     * other listener type throws a ClassCastException.
     */
    protected BucketListListener2 getBucketListener() {
        return (BucketListListener2) super.getListener();
    }

    @Override
    protected ContentListener getListener() {
        return getBucketListener();
    }

    public void setListener(BucketListListener2 listener) {
        this.listener = listener;
    }

    public void bindViewHolder(BucketListViewHolder2 holder, int position) {

        // Types 2 and 3 bind their fixed text and click listener. Type 0 binds nothing.
        switch (getItemViewType(position)) {
            case 2:
                holder.name.setText(context.getString(R.string.bucket_listed_places));
                holder.rowListener = new HeaderRowClickListener(this);
                break;
            case 3:
                holder.name.setText(context.getString(R.string.discovered_on_instagram));
                holder.rowListener = new DiscoverRowClickListener(this);
                break;
            case 4:
                // getItemType subtracts the one or two fixed rows before the list is indexed.
                BucketList bucketList = (BucketList) items.get(getItemType(position));

                holder.name.setText(bucketList.getName());
                holder.userName.setText(context.getString(R.string.by) + " " + bucketList.getUser().getFormattedUserName());
                holder.numPlaces.setText(bucketList.getNumItems() + "");

                if (bucketList.getNumMembers() > 0) {
                    // The count is followed by the singular string when there is exactly one
                    // member and by the plural otherwise. With no members, both the text and the
                    // avatar strip are hidden, and both branches set visibility because holders
                    // are reused.
                    holder.collaborators.setText(bucketList.getNumMembers() + "" + " " + (bucketList.getNumMembers() == 1 ? context.getString(R.string.collaborator) : context.getString(R.string.collaborators)));
                    holder.collaborators.setVisibility(View.VISIBLE);
                    holder.imageHolder.setVisibility(View.VISIBLE);

                    // With loadingMore set, the strip is only emptied, so no avatar images are
                    // requested.
                    if (loadingMore) {
                        holder.imageHolder.removeAllViews();
                    } else {
                        showMembers(holder.imageHolder, bucketList);
                    }
                } else {
                    holder.collaborators.setVisibility(View.GONE);
                    holder.imageHolder.setVisibility(View.GONE);
                }

                // A new listener on every bind makes a tap report the list shown now.
                holder.rowListener = new BucketRowClickListener(this, bucketList);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Starts at 1, so while enabled only the loading row exists. Otherwise three items give 5
        // rows with showHeader and 4 without, and an empty list gives 1 row with showHeader and 0
        // without.
        int count = 1;

        if (!enabled) {
            if (items.size() == 0 && !showHeader) {
                count = 0;
            } else if (items.size() == 0 && showHeader) {
                count = 1;
            } else if (items.size() > 0 && !showHeader) {
                count = items.size() + 1;
            } else if (items.size() > 0 && showHeader) {
                count = items.size() + 2;
            }
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match getItemCount row for row. With three items and showHeader, positions 0 to 4
        // get types 2, 3, 4, 4, 4; without showHeader, positions 0 to 3 get 2, 4, 4, 4. When
        // enabled, every position gets 0.
        int viewType = 0;

        if (!enabled) {
            if (items.size() == 0 && !showHeader) {
                viewType = 0;
            } else if (items.size() == 0 && showHeader) {
                viewType = 3;
            } else if (items.size() > 0 && !showHeader) {
                viewType = position == 0 ? 2 : 4;
            } else if (items.size() > 0 && showHeader) {
                viewType = position == 0 ? 2 : position == 1 ? 3 : 4;
            }
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BucketListViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
