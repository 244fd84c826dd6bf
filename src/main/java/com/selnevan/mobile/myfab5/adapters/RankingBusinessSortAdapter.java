/*
 * Fills a RecyclerView with business Selections in one of two modes. The rank list can be dragged
 * by a handle and swiped both ways. The view list shows photos, user names, map previews and
 * bucket list counts, and cannot be dragged or swiped. While the inherited enabled flag is set,
 * one loading row of type 0 stands in for the list; setBucketLists clears it, giving one type 1
 * row per selection. Binding writes each row's placement back into its Selection and attaches a
 * BusinessRowActionListener. Drags reorder the shared list in onMoveItem. Swipes return
 * SwipeMoveAction or SwipeDeleteAction, which edit the same list and report to the
 * RankingBusinessSortListener.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.customcomponents.ViewBoundsChecker;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RankingBusinessSortAdapter extends BaseRecyclerAdapter implements
        DraggableItemAdapter<BusinessRowViewHolder>,
        SwipeableItemAdapter<BusinessRowViewHolder>{

    public static final String TAG = RankingBusinessSortAdapter.class.getSimpleName();
    private final int imageWidth;
    private final int imageHeight;
    /**
     * Fixed at construction. Decides the row layout, which views the holder wires for clicks, and
     * whether drag and swipe are allowed.
     */
    private final boolean isRankRow;
    /**
     * The caller's list itself, not a copy. The swipe actions remove entries from it and renumber
     * placements directly.
     */
    ArrayList<Selection> selections;
    /**
     * When true, rows are numbered by position, a right swipe moves and a left swipe deletes. When
     * false, rows show a checkmark and the two swipe directions swap.
     */
    boolean ranked = true;
    /**
     * Null until setBucketLists is called. While null, every view row shows the plain bucket list
     * label.
     */
    private ArrayList<LocalBucketList> bucketLists;

    public RankingBusinessSortAdapter(ArrayList<Selection> selections, boolean rank, int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.isRankRow = rank;
        this.selections = selections;
        // getItemId supplies the stable ids: 0 for the loading row, otherwise the hash of the
        // business id.
        setHasStableIds(true);
    }

    public BusinessRowViewHolder createRow(ViewGroup parent, int viewType) {
        View v;
        // The context field is captured here from the parent, so bindRow and the click listeners
        // that read it depend on a row having been created first.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case 0:
                v = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            case 1:
                v = isRankRow ?
                        inflater.inflate(R.layout.fragment_ranking_business_sort_child_rank_row, parent, false) :
                        inflater.inflate(R.layout.fragment_ranking_business_sort_child_view_row, parent, false);
                break;
            default:
                v = inflater.inflate(R.layout.fragment_ranking_business_sort_child_rank_row, parent, false);
                break;
        }
        return new BusinessRowViewHolder(v, viewType, isRankRow);
    }

    /**
     * Finds the first selection whose hashCode equals id and redraws only that row. A match is
     * marked as from the API even when photo is null; in that case its old photo and stale flag
     * are kept. No match changes nothing.
     */
    public void setPhotoForSelection(int id, Photo photo) {
        for (int i = 0; i < selections.size(); i ++) {
            Selection selection = selections.get(i);
            if (selection.hashCode() == id) {
                selection.setFromAPI(true);
                if (photo != null) {
                    selection.setPhoto(photo);
                    selection.setImageStale(false);
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setCallbacks(RankingBusinessSortListener listener) {this.listener = listener;}

    /**
     * Binds only type 1 rows; the loading row needs no data. Besides filling views, it writes the
     * position-based placement into the Selection and replaces the holder's action listener.
     */
    public void bindRow(BusinessRowViewHolder holder, int position) {
        int count = 0;
        switch (getItemViewType(position)) {
            case 1:
                final Selection selection = selections.get(position);

                holder.imageLoading.setVisibility(selection.isImageStale() ? View.VISIBLE:View.GONE);

                holder.businessName.setText(selection.getBusiness().getName());
                // A NullPointerException while filling the comment is caught and printed, so the
                // rest of the row still binds. Only the rank list shows the add-comment hint.
                try {if (selection.getComment() != null) {
                    holder.commentText.setText(selection.getComment().getText());
                } else {
                    holder.commentText.setText("");
                    holder.commentText.setHint(isRankRow ? context.getString(R.string.add_comment) : "");
                }

                } catch (NullPointerException e) {e.printStackTrace();}
                // Ranked placement is one-based: the row at position 2 shows "#3" and stores
                // placement 3. Unranked rows clear the text, show the checkmark circle and store
                // placement 0.
                if (ranked) {
                    holder.rankingText.setText("#" + (position + 1));
                    selection.setPlacement(position + 1);
                    if (!selection.isFromAPI()) {
                        holder.rankingText.setBackgroundResource(R.drawable.bg_circle_accent);
                    }
                } else {
                    holder.rankingText.setText("");
                    holder.rankingText.setBackgroundResource(R.drawable.bg_circle_primary_checkmark);
                    selection.setPlacement(0);
                }

                if (loadingMore) {
                    holder.photoView.setImageBitmap(null);
                } else {
                    try {if (selection.getPhoto() != null) {
                        // Rank rows load the thumbnail with corners rounded by a quarter margin.
                        // View rows load the standard-resolution image cropped to fit, and show
                        // the photo's user name when there is one.
                        if (isRankRow) {
                            Picasso.with(context).load(selection.getPhoto().getImages().getThumbnail())
                                    .placeholder(R.drawable.image_placeholder)
                                    .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                                    .into(holder.photoView);
                        } else {
                            try {if (selection.getPhoto().getUser() != null) {
                                holder.userName.setVisibility(View.VISIBLE);
                                holder.userName.setText(selection.getPhoto().getUser().getFormattedUserName());
                            } else {
                                holder.userName.setVisibility(View.GONE);
                            }
                            } catch (Exception e) {
                                holder.userName.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                            Picasso.with(context).load(selection.getPhoto().getImages().getStandardResolution())
                                    .placeholder(R.drawable.image_placeholder)
                                    .fit().centerCrop()
                                    .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                                    .into(holder.photoView);
                        }
                    } else if (isRankRow) {
                        Picasso.with(context).load(R.drawable.image_placeholder).transform(new RoundedTransformation(4, 0)).into(holder.photoView);
                    } else {
                        // A view row with no photo falls back to a static map of the business
                        // location. An empty formatted location leaves the photo view untouched.
                        holder.userName.setVisibility(View.GONE);
                        LinkedHashMap map = new LinkedHashMap();
                        String latLng = selection.getBusiness().getFormattedLatLng();
                        if (!latLng.equals("")) {
                            map.put("key", "YOUR_GOOGLE_MAPS_API_KEY");
                            map.put("center",latLng);
                            // The map is requested at the adapter's image size, so 300 and 200
                            // give size=300x200. A single marker sits at the center point.
                            map.put("size", imageWidth + "x" + imageHeight);
                            map.put("zoom", "16");
                            map.put("markers", "|" + latLng);
                            String url = "https://maps.googleapis.com/maps/api/staticmap?" + ModelHelper.buildQueryString(map);
                            Picasso.with(context).load(url).resize(imageWidth, imageHeight).centerCrop().transform(new RoundedTransformation(4, 0)).into(holder.photoView);
                        }}
                    } catch (NullPointerException e) {
                        Picasso.with(context).load(R.drawable.image_placeholder).transform(new RoundedTransformation(4, 0)).into(holder.photoView);
                        e.printStackTrace();
                    }}

                // Only view rows carry the bucket list button. The label is rewritten after each
                // list is checked, so its final text gives the total: two lists holding the
                // business give the label followed by " (2)".
                if (!isRankRow) {
                    if (bucketLists != null) {
                        for(LocalBucketList list: bucketLists) {
                            if (list.containsBusiness(selection.getBusiness())) {count ++;}
                            if (count != 0) {
                                holder.bucketListButton.setText(context.getString(R.string.bucket_list) + " (" + count + ")");
                            } else {holder.bucketListButton.setText(context.getString(R.string.bucket_list));}
                        }
                    } else {holder.bucketListButton.setText(context.getString(R.string.bucket_list));}
                }

                // A new listener on every bind ties the holder's clicks to the selection now at
                // this position.
                holder.actionListener = new BusinessRowActionListener(this, selection);

                // The background changes only when the drag manager sets the updated flag. The
                // active state wins over dragging, and anything else gets the neutral rounded
                // background.
                final int dragState = holder.getDragStateFlags();

                if (((dragState & RecyclerViewDragDropManager.STATE_FLAG_IS_UPDATED) != 0)) {
                    int bgResId;

                    if ((dragState & RecyclerViewDragDropManager.STATE_FLAG_IS_ACTIVE) != 0) {
                        bgResId = R.drawable.bg_item_dragging_active_state;
                    } else if ((dragState & RecyclerViewDragDropManager.STATE_FLAG_DRAGGING) != 0) {
                        bgResId = R.drawable.bg_item_dragging_state;
                    } else {bgResId = R.drawable.bg_swipe_item_neutral_rounded;}
                    holder.container.setBackgroundResource(bgResId);
                }

                // Resets the row to zero horizontal slide, so it is bound unswiped.
                holder.setSwipeItemHorizontalSlideAmount(0.0f);
                break;
        }
    }

    /**
     * Sets the background shown behind a swiping row. The left and right drawables swap with
     * ranked, so each side matches what onSwipeItem will do. The loading row is left alone, and an
     * unlisted type sets resource 0.
     */
    @Override
    public void onSetSwipeBackground(BusinessRowViewHolder holder, int position, int type) {
        int resId = 0;
        switch (type) {
            case RecyclerViewSwipeManager.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND:
                resId = R.drawable.bg_swipe_item_neutral_rounded;
                break;
            case RecyclerViewSwipeManager.DRAWABLE_SWIPE_LEFT_BACKGROUND:
                resId = ranked ? R.drawable.bg_swipe_item_delete_left : R.drawable.bg_swipe_item_move_left;
                break;
            case RecyclerViewSwipeManager.DRAWABLE_SWIPE_RIGHT_BACKGROUND:
                resId = ranked ? R.drawable.bg_swipe_item_move_right : R.drawable.bg_swipe_item_delete_right;
                break;
        }
        if (holder.viewType == 1) {holder.itemView.setBackgroundResource(resId);}
    }

    /**
     * Storing the lists also leaves the loading state, so this call turns the single loading row
     * into the full list. Every row is rebound to pick up the new counts.
     */
    public void setBucketLists(ArrayList<LocalBucketList> bucketLists) {
        enabled = false;
        this.bucketLists = bucketLists;
        notifyDataSetChanged();
    }

    /**
     * A drag starts only on business rows of the rank list, and only when the touch lands on the
     * drag handle. x and y are relative to the row, so the container's left or top plus its
     * rounded translation is subtracted first. For example, x 120 with left 16 and translation 3.4
     * is tested at 120 - 19 = 101.
     */
    @Override
    public boolean onCheckCanStartDrag(BusinessRowViewHolder holder, int position, int x, int y) {
        if (holder.viewType == 1 && isRankRow) {
            final View containerView = holder.container;
            final View dragHandleView = holder.dragHandle;

            final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
            final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

            return ViewBoundsChecker.containsPoint(dragHandleView, x - offsetX, y - offsetY);
        } else return false;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(BusinessRowViewHolder holder, int position) {return null;}

    /**
     * A touch on the drag handle leads to a drag rather than a swipe, and view lists never swipe.
     */
    @Override
    public int onGetSwipeReactionType(BusinessRowViewHolder holder, int position, int x, int y) {
        if (onCheckCanStartDrag(holder, position, x, y) || !isRankRow) {
            // no swiping
            return 0;
        } else {
            // swiping left and right
            return 8194;
        }
    }

    /**
     * When ranked, a right swipe moves the row and a left swipe deletes it; unranked swaps these.
     * Any other result returns the default action, which neither moves nor deletes.
     */
    @Override
    public SwipeResultAction onSwipeItem(BusinessRowViewHolder holder, int position, int result) {
        SwipeResultAction out;

        switch (result) {
            case RecyclerViewSwipeManager.RESULT_SWIPED_RIGHT:
                out = ranked ?
                        new SwipeMoveAction(position, this) :
                        new SwipeDeleteAction(position, this);
                break;
            case  RecyclerViewSwipeManager.RESULT_SWIPED_LEFT:
                out = ranked ?
                        new SwipeDeleteAction(position, this) :
                        new SwipeMoveAction(position, this);
                break;
            default: out = new SwipeResultActionDefault();
                break;
        }
        return out;
    }

    /**
     * Moves the entry to its new position, shifting the rows between them. Equal positions change
     * nothing and fire no callback.
     */
    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            // remove returns the entry, which is then reinserted at the target index. Moving 0 to
            // 2 in [A, B, C] gives [B, C, A].
            selections.add(toPosition, selections.remove(fromPosition));

            notifyItemMoved(fromPosition, toPosition);
            getCallbacks().onOrderChanged();
        }
    }

    /**
     * Changes the numbering, swipe backgrounds and swipe actions used from now on, then calls the
     * inherited hideLoading.
     */
    public void setRanked(boolean ranked) {
        this.ranked = ranked;
        hideLoading();
    }

    /**
     * The inherited listener is returned through the cast in getCallbacks. The cast holds when the
     * listener was stored by setCallbacks, which accepts only a RankingBusinessSortListener.
     */
    @Override
    protected ContentListener getListener() {return getCallbacks();}

    protected RankingBusinessSortListener getCallbacks() {return (RankingBusinessSortListener) super.getListener();}

    @Override
    public int getItemCount() {return enabled ? 1 : selections.size();}

    @Override
    public long getItemId(int position) {
        return enabled ? 0 : selections.get(position).getBusiness().getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {return enabled ? 0 : 1;}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((BusinessRowViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {return createRow(parent, viewType);}

}
