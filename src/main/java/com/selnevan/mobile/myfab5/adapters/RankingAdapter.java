/*
 * Feeds a RecyclerView of ranked users in which position 0 is always a toolbar padding row. After
 * it comes a loading row, a no-data row, or one card per FoodieResult. The inherited enabled flag
 * and the empty flag choose among these, and hideLoading moves from loading to one of the other
 * two. Each card shows rank, names, a follow button, a profile picture, a blurred background
 * loaded later by BlurLayoutListener, and a flow of selections whose listeners report category
 * taps. Row taps go through RankingUserHandler to the RankingListener.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.FoodieResult;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class RankingAdapter extends BaseRecyclerAdapter {

    public static final String TAG = RankingAdapter.class.getSimpleName();

    /**
     * Its id is compared with each row's user id to hide the follow button on the matching row.
     */
    private User currentUser;
    /**
     * The caller's list, held by reference; index i is drawn at adapter position i + 1 because of
     * the padding row.
     */
    private ArrayList<FoodieResult> results;
    /**
     * Set by hideLoading when there are no results, so the no-data row takes the place of the
     * cards.
     */
    private boolean empty = false;

    public RankingAdapter(User currentUser, ArrayList<FoodieResult> results) {
        this.currentUser = currentUser;
        this.results = results;
    }

    /**
     * Starts by clearing the layout because a recycled holder still contains the previous result's
     * selection views.
     */
    private void populateSelections(FlowLayout layout, FoodieResult foodieResult) {

        List<Selection> tempSelections = foodieResult.getSelections();
        ArrayList<Selection> selections = new ArrayList<>();

        layout.removeAllViews();

        for (Selection selection : tempSelections) {
            if (selection.getPhoto() != null) {
                selections.add(selection);
            }
        }

        // If at least one selection has a photo, only those are shown, each with text and picture.
        // If none has one, every selection is shown as text only. For example, 3 selections with 1
        // photo yield a single tile with a picture.
        if (selections.size() != 0) {
            try {
                int selectionSize = selections.size();

                for (int i = 0; i < selectionSize; i++) {
                    Selection selection = selections.get(i);
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                            FlowLayout.LayoutParams.WRAP_CONTENT,
                            FlowLayout.LayoutParams.WRAP_CONTENT);

                    LinearLayout selectionView = (LinearLayout) LayoutInflater.from(layout.getContext()).inflate(R.layout.featured_foodie_selections, layout, false);
                    TextView textView = (TextView) selectionView.findViewById(R.id.text);
                    ImageView imageView = (ImageView) selectionView.findViewById(R.id.photo);

                    textView.setText("" + selection.getCategory().getName());

                    try {
                        // getPhoto() is non-null here because of the filter, so a
                        // NullPointerException comes from deeper in the photo and falls back to
                        // the unrounded placeholder.
                        Picasso.with(context).load(selection.getPhoto().getImages().getLowResolution())
                                .fit()
                                .centerCrop()
                                .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                                .into(imageView);
                    } catch (NullPointerException e) {
                        Picasso.with(context).load(R.drawable.image_placeholder).fit().centerCrop().into(imageView);
                    }

                    // Text and picture taps both end in onCategoryClicked with this selection's
                    // category and the result's user.
                    textView.setOnClickListener(new SelectionCategoryClickListener(this, selection, foodieResult));
                    imageView.setOnClickListener(new SelectionPhotoClickListener(this, selection, foodieResult));

                    layout.addView(selectionView, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                for (int i = 0; i < tempSelections.size(); i++) {
                    Selection selection = tempSelections.get(i);
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                            FlowLayout.LayoutParams.WRAP_CONTENT,
                            FlowLayout.LayoutParams.WRAP_CONTENT);

                    LinearLayout selectionView = (LinearLayout) LayoutInflater.from(layout.getContext()).inflate(R.layout.featured_foodie_selections, layout, false);
                    TextView textView = (TextView) selectionView.findViewById(R.id.text);
                    ImageView imageView = (ImageView) selectionView.findViewById(R.id.photo);

                    // Text-only mode hides the picture view in each tile.
                    imageView.setVisibility(View.GONE);
                    textView.setText("" + selection.getCategory().getName());

                    textView.setOnClickListener(new SelectionNameClickListener(this, selection, foodieResult));

                    layout.addView(selectionView, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the parent's context for binding and for the click handlers. Type 0 is no-data, 1 is
     * loading, 2 is padding, and any other type gets the card layout.
     */
    public RankingViewHolder createRankingViewHolder(ViewGroup parent, int type) {
        context = parent.getContext();
        View view;
        switch (type) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_null_data_row, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.toolbar_padding, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_community_featured_row, parent, false);
                break;
        }
        return new RankingViewHolder(view, type);
    }

    /**
     * Replaces the first result whose user equals the given one and redraws only that row; a match
     * at index 2 notifies position 3 because of the padding row. Nothing changes if no user
     * matches.
     */
    public void updateUser(User user) {
        for (int i = 0; i < results.size(); i++) {
            if (user.equals(results.get(i).getUser())) {
                results.get(i).setUser(user);
                notifyItemChanged(i + 1);
                break;
            }
        }
    }

    /**
     * The listener must be a RankingListener because getRankingListener casts to it.
     */
    public void setListener(RankingListener listener) {
        this.listener = listener;
    }

    /**
     * Only card rows (type 3) are bound; the padding, loading and no-data rows are static.
     */
    public void bindRankingViewHolder(RankingViewHolder holder, int position) {
        switch (holder.type) {
            case 3:
                // Position 1 is the first result, so position p shows results[p - 1] with rank
                // "#p".
                FoodieResult result = results.get(position - 1);
                holder.userName.setText(result.getUser().getFormattedUserName());
                holder.fullName.setText(result.getUser().getFullName());
                holder.rank.setText("#" + (position));

                // The row whose user id equals currentUser's hides the follow button. Other rows
                // show Following or Follow and hide the progress bar that RankingViewHolder
                // reveals after a follow tap, so a rebind, as after updateUser, restores the
                // button.
                if (currentUser.getId().equals(result.getUser().getId())) {
                    holder.followButton.setVisibility(View.GONE);
                } else if (result.getUser().isFollowing()) {
                    holder.followButton.setText(context.getString(R.string.following));
                    holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    holder.followButton.setBackgroundResource(R.drawable.bg_rounded_rectangle_primary);
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    holder.followButton.setText(context.getString(R.string.follow));
                    holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_white_24dp, 0, 0, 0);
                    holder.followButton.setBackgroundResource(R.drawable.bg_rounded_rectangle_blue);
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                }

                // While more items load, the images and selections are cleared instead of loaded.
                if (loadingMore) {
                    holder.blurredBackground.setImageBitmap(null);
                    holder.profileImage.setImageBitmap(null);
                    holder.selectionsLayout.removeAllViews();
                } else {
                    // The blur waits for layout because it needs the card's measured width and
                    // height.
                    holder.cardView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new BlurLayoutListener(this, holder, result));
                    Picasso.with(context)
                            .load(result.getUser().getProfilePicture())
                            .placeholder(R.drawable.image_placeholder)
                            .fit()
                            .centerCrop()
                            .into(holder.profileImage);

                    populateSelections(holder.selectionsLayout, result);
                }

                // A new handler per bind ties row taps to the result now at this position.
                holder.listener = new RankingUserHandler(this, result);
                break;
            default:
                break;
        }
    }

    /**
     * With results, the loading state ends and the rows appear. With none, it ends too and the
     * no-data row appears.
     */
    @Override
    public void hideLoading() {
        // notifyDataSetChanged is used because both the count and the view types change, for
        // example from 2 rows to 11 for 10 results.
        if (results.size() > 0) {
            enabled = false;
            empty = false;
            notifyDataSetChanged();
        } else {
            enabled = false;
            empty = true;
            notifyDataSetChanged();
        }
    }

    @Override
    protected ContentListener getListener() {
        // Routes the base class's listener lookup through the typed accessor.
        return getRankingListener();
    }

    protected RankingListener getRankingListener() {
        // Throws ClassCastException if the stored listener is not a RankingListener.
        return (RankingListener) super.getListener();
    }

    @Override
    public int getItemCount() {
        // Loading or empty gives 2 rows, the padding plus one status row; otherwise there is one
        // row per result plus the padding, so 5 results give 6.
        return enabled || empty ? 2 : results.size() + 1;
    }

    // 0: no data, 1: loading, 2: toolbar padding, 3: foodie row
    @Override
    public int getItemViewType(int position) {
        // Position 0 is padding in every state; enabled is checked before empty, so the loading
        // row wins if both are set.
        return position < 1 ?
                2
                :
                enabled ? 1 : empty ? 0 : 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only RankingViewHolder instances.
        bindRankingViewHolder((RankingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRankingViewHolder(parent, viewType);
    }
}
