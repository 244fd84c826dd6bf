/*
 * Lists one Selection per category in a RecyclerView, showing the category name, placement,
 * comment and thumbnail. While the inherited enabled flag is set, a single loading row is shown
 * instead; appendLoadingRow clears the flag. A left swipe returns a SwipeRemoveAction. A right
 * swipe returns a SwipeMoveAction2 only for selections from the API; otherwise it shows a snackbar
 * whose action goes to a SelectionClickListener. Taps go through a CategoryRowActionListener,
 * built on each bind, to the RankingActionListener set with setCallbacks.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;

import java.util.ArrayList;

@SuppressLint("CommitPrefEdits")
public class RankingCategoryPickAdapter extends BaseRecyclerAdapter implements
        SwipeableItemAdapter<SwipeableRowHolder> {

    public static final String TAG = RankingCategoryPickAdapter.class.getSimpleName();
    /**
     * The caller's list itself, not a copy. Rows and swipe positions index it directly.
     */
    ArrayList<Selection> selections;

    public RankingCategoryPickAdapter(Context context, ArrayList<Selection> selections) {
        this.context = context;
        this.selections = selections;
        // Stable ids are 0 for the loading row and otherwise the selection's hashCode, the same
        // value setPhotoForSelection matches on.
        setHasStableIds(true);
    }

    /**
     * Rows can be swiped only once loading is over.
     */
    @Override
    public int onGetSwipeReactionType(SwipeableRowHolder holder, int position, int x, int y) {
        if (enabled) {
            // no swiping
            return 0;
        } else {
            // swiping left and right
            return 8194;
        }
    }

    /**
     * Left shows the delete background and right the rank background. Only category rows (viewType
     * 1) get one, and an unlisted type sets resource 0.
     */
    @Override
    public void onSetSwipeBackground(SwipeableRowHolder holder, int position, int type) {
        int resId = 0;
        switch (type) {
            case RecyclerViewSwipeManager.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND:
                resId = R.drawable.bg_swipe_item_neutral_rounded;
                break;
            case RecyclerViewSwipeManager.DRAWABLE_SWIPE_LEFT_BACKGROUND:
                resId = R.drawable.bg_swipe_item_delete_left;
                break;
            case RecyclerViewSwipeManager.DRAWABLE_SWIPE_RIGHT_BACKGROUND:
                resId = R.drawable.bg_swipe_item_rank;
                break;
        }
        if (holder.viewType == 1) {holder.itemView.setBackgroundResource(resId);}
    }

    /**
     * A left swipe always yields SwipeRemoveAction. A right swipe proceeds only for a selection
     * from the API. Otherwise the row stays put and a long snackbar offers a rank action for that
     * selection. The snackbar casts context to BaseActivity, so the adapter must be built with
     * such an activity.
     */
    @Override
    public SwipeResultAction onSwipeItem(SwipeableRowHolder holder, int position, int result) {
        SwipeResultAction out;

            switch (result) {
                case  RecyclerViewSwipeManager.RESULT_SWIPED_LEFT:
                    out = new SwipeRemoveAction(position, this);
                    break;
                case RecyclerViewSwipeManager.RESULT_SWIPED_RIGHT:
                    Selection selection = selections.get(position);
                    if (selection.isFromAPI()) {out = new SwipeMoveAction2(position, this);}
                    else {
                        Snackbar.
                                make(((BaseActivity)context).getCoordinatorLayout(),
                                        context.getString(R.string.no_rank_yet),
                                        Snackbar.LENGTH_LONG)
                                .setAction(R.string.rank_caps, new SelectionClickListener(this, selection))
                                .show();
                        out = new SwipeResultActionDefault();
                    }
                    break;
                default:
                    out = new SwipeResultActionDefault();
                    break;
            }
        return out;
    }

    public SwipeableRowHolder createRow(ViewGroup parent, int viewType) {
        View v;
        // This local context is used only to inflate the row. Binding uses the context passed to
        // the constructor.
        Context context = parent.getContext();

        switch (viewType) {
            case 0:
                v = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            default:
                v = LayoutInflater.from(context).inflate(R.layout.fragment_ranking_category_pick_row, parent, false);
                break;
        }
        return new SwipeableRowHolder(v, viewType);
    }

    /**
     * Marks the first selection whose hashCode equals id as from the API, gives it the photo if
     * one is passed, and redraws its row. No match changes nothing.
     */
    public void setPhotoForSelection(int id, Photo photo) {
        for (int i = 0; i < selections.size(); i ++) {
            Selection selection = selections.get(i);
            if (selection.hashCode() == id) {
                selection.setFromAPI(true);
                if (photo != null) {selection.setPhoto(photo);}
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * getCallbacks casts the stored listener back to RankingActionListener, so the listener must
     * be set through this method.
     */
    public void setCallbacks(RankingActionListener listener) {this.listener = listener;}

    public void bindRow(SwipeableRowHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                final Selection selection = selections.get(position);

                holder.categoryView.setText(selection.getCategory().getName());
                // Placement 0 marks an unranked selection and gets the checkmark circle; otherwise
                // placement 3 shows "#3". Each branch clears what the other sets on a reused row.
                if (selection.getPlacement() != 0) {
                    holder.rankingView.setBackgroundResource(0);
                    holder.rankingView.setText("#" + selection.getPlacement());
                } else {
                    holder.rankingView.setText("");
                    holder.rankingView.setBackgroundResource(R.drawable.bg_circle_primary_checkmark);}

                // Errors while filling the comment are caught and printed, so the thumbnail and
                // listener are still set.
                try {
                    if (selection.getComment() != null) {
                        holder.commentView.setText(selection.getComment().getText());
                    } else {
                        holder.commentView.setText("");
                    }
                } catch (Exception e) {e.printStackTrace();}

                // While more items are loading, the photo is blanked. Otherwise the thumbnail
                // loads with corners rounded by a quarter margin. A selection without a photo or
                // images throws NullPointerException, and the rounded placeholder is shown
                // instead.
                if (loadingMore) {
                    holder.photoView.setImageBitmap(null);
                } else {try {
                    Picasso.with(context).load(selection.getPhoto().getImages().getThumbnail())
                            .placeholder(R.drawable.image_placeholder)
                            .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                            .into(holder.photoView);
                } catch (NullPointerException e) {
                    Picasso.with(context).load(R.drawable.image_placeholder)
                            .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                            .into(holder.photoView);
                }}
                // Rebuilt on each bind, so a tap reports the selection at this position.
                holder.rowListener = new CategoryRowActionListener(this, selection);
                break;
        }
    }

    /**
     * Leaves the loading state, so getItemCount changes from 1 to the list size and the view
     * types change, and redraws the whole list.
     */
    public void appendLoadingRow() {
        enabled = false;
        notifyDataSetChanged();
    }

    @Override
    protected ContentListener getListener() {return getCallbacks();}

    protected RankingActionListener getCallbacks() {return (RankingActionListener) super.getListener();}

    /**
     * While enabled, one loading row stands in for the whole list.
     */
    @Override
    public int getItemCount() {return enabled ? 1 : selections.size();}

    @Override
    public long getItemId(int position) {
        return enabled ? 0 : selections.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {return enabled ? 0 : 1;}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((SwipeableRowHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {return createRow(parent, viewType);}

}
