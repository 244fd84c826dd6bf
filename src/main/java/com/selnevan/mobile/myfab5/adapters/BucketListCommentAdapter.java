/*
 * Shows a bucket list item's comment feed as chat-style rows, or a single loading row while the
 * inherited enabled flag is true. getItemViewType compares each comment's author with the current
 * user to pick type 1 (own) or type 2 (someone else). That type drives the layout inflated in
 * createRowViewHolder, the margins set in applyMargins and which views are filled at bind time.
 * Each bound row gets a CommentRowClickHandler that routes profile taps and long presses back to
 * the listener, which must be a BucketListCommentListener. The handler reads the editable flag
 * when a long press happens, so setEditable applies to rows already on screen.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.corecomponents.model.comment.BucketListItemComment;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.squareup.picasso.Picasso;

public class BucketListCommentAdapter extends BaseRecyclerAdapter {
    public static final String TAG = BucketListCommentAdapter.class.getSimpleName();
    /**
     * Rows map one-to-one onto bucketListItem.getFeed(), so position n is the nth comment in that
     * list.
     */
    private BucketListItem bucketListItem;
    /**
     * Compared with each comment's author through equals to choose the own-message layout.
     */
    private User currentUser;
    /**
     * Package-visible because CommentRowClickHandler reads it at long-press time; it is also
     * handed to each new view holder.
     */
    boolean editable;

    public BucketListCommentAdapter(boolean editable, BucketListItem bucketListItem, User currentUser) {
        this.editable = editable;
        this.bucketListItem = bucketListItem;
        this.currentUser = currentUser;
    }

    // own messages sit on the right, others on the left; the first row gets extra top space
    private void applyMargins(int position, int viewType, View view) {
        // The cast assumes the row sits in a RecyclerView; its params are changed in place, so no
        // new params object is set.
        RecyclerView.LayoutParams margins = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Default margins, the same as the own-message case below, kept if viewType is neither 1
        // nor 2.
        margins.setMargins(
                context.getResources().getDimensionPixelSize(R.dimen.quadruple_margin),
                context.getResources().getDimensionPixelSize(R.dimen.eigth_margin),
                context.getResources().getDimensionPixelSize(R.dimen.single_margin),
                context.getResources().getDimensionPixelSize(R.dimen.eigth_margin));
        // Worked case: an own message at position 0 gets quadruple left, double top, single right
        // and eighth bottom, while at position 3 the top drops to eighth. Other users' rows swap
        // left and right, giving single left and quadruple right.
        if (position == 0) {
            switch (viewType) {
                case 1:
                    margins.setMargins(
                            context.getResources().getDimensionPixelSize(R.dimen.quadruple_margin),
                            context.getResources().getDimensionPixelSize(R.dimen.double_margin),
                            context.getResources().getDimensionPixelSize(R.dimen.single_margin),
                            context.getResources().getDimensionPixelSize(R.dimen.eigth_margin));
                    break;
                case 2:
                    margins.setMargins(
                            context.getResources().getDimensionPixelSize(R.dimen.single_margin),
                            context.getResources().getDimensionPixelSize(R.dimen.double_margin),
                            context.getResources().getDimensionPixelSize(R.dimen.quadruple_margin),
                            context.getResources().getDimensionPixelSize(R.dimen.eigth_margin));
                    break;
            }
        } else {
            switch (viewType) {
                case 1:
                    margins.setMargins(
                            context.getResources().getDimensionPixelSize(R.dimen.quadruple_margin),
                            context.getResources().getDimensionPixelSize(R.dimen.eigth_margin),
                            context.getResources().getDimensionPixelSize(R.dimen.single_margin),
                            context.getResources().getDimensionPixelSize(R.dimen.eigth_margin));
                    break;
                case 2:
                    margins.setMargins(
                            context.getResources().getDimensionPixelSize(R.dimen.single_margin),
                            context.getResources().getDimensionPixelSize(R.dimen.eigth_margin),
                            context.getResources().getDimensionPixelSize(R.dimen.quadruple_margin),
                            context.getResources().getDimensionPixelSize(R.dimen.eigth_margin));
                    break;
            }
        }
    }

    public CommentViewHolder createRowViewHolder(ViewGroup viewGroup, int viewType) {
        // Stores the inflating context in the inherited field, and the bind step uses it for
        // resources and Picasso. This works because RecyclerView creates a holder before binding
        // it.
        context = viewGroup.getContext();
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, viewGroup, false);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_bucket_list_plan_user_row, viewGroup, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_bucket_list_plan_other_row, viewGroup, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_bucket_list_view_row, viewGroup, false);
        }
        return new CommentViewHolder(view, viewType, editable);
    }

    /**
     * Stores into the inherited listener field, which getCommentListener casts back, so anything
     * stored there must be a BucketListCommentListener.
     */
    public void setListener(BucketListCommentListener listener) {
        this.listener = listener;
    }

    @Override
    protected ContentListener getListener() {
        return getCommentListener();
    }

    protected BucketListCommentListener getCommentListener() {
        return (BucketListCommentListener) super.getListener();
    }

    public void bindCommentViewHolder(CommentViewHolder viewHolder, int position) {
        // Only comment rows are bound; the loading row of type 0 keeps its inflated layout as is.
        switch (getItemViewType(position)) {
            case 1:
            case 2:
                applyMargins(position, viewHolder.viewType, viewHolder.container);

                // Read by position straight from the live feed, so the feed must not change
                // without a matching notify call.
                final BucketListItemComment result = bucketListItem.getFeed().get(position);

                viewHolder.messageText.setText(result.getText());
                viewHolder.timeStamp.setText(ModelHelper.timeAgo(result.getCreated()));

                // Own rows have no profile picture view (the field stays null for type 1), so the
                // author's picture is loaded only for type 2.
                if (viewHolder.viewType == 2) {
                    Picasso.with(context)
                            .load(result.getUser().getProfilePicture())
                            .fit()
                            .centerCrop()
                            .into(viewHolder.profilePicture);
                }

                // A photo comment shows a fixed string in place of its own text, plus the
                // low-resolution image.
                if (result.getPhoto() != null) {
                    viewHolder.messageText.setText(context.getString(R.string.added_photo));
                    viewHolder.photo.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load(result.getPhoto().getImages().getLowResolution())
                            .fit()
                            .centerCrop()
                            .into(viewHolder.photo);
                } else {
                    // Hiding it on every text-only bind matters because a recycled holder may
                    // still show a photo from an earlier row.
                    viewHolder.photo.setVisibility(View.GONE);
                }

                // The position is captured at bind time; a delete looks the comment up in the
                // feed instead, since comments may have been added above it since.
                viewHolder.callbacks = new CommentRowClickHandler(this, position, result);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getItemViewType(int position) {
        // While enabled is true, every position reports type 0, which fits the single-row count
        // below.
        if (enabled) {
            return 0;
        } else {
            BucketListItemComment comment = bucketListItem.getFeed().get(position);
            return currentUser.equals(comment.getUser()) ? 1 : 2;
        }

    }

    @Override
    public int getItemCount() {
        // Loading shows exactly one row; otherwise there is one row per comment, so an empty feed
        // shows nothing.
        return enabled ? 1 : bucketListItem.getFeed().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommentViewHolder((CommentViewHolder) holder, position);
    }
}
