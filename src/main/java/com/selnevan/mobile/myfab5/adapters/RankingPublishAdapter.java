/*
 * Shows a list of Selection rows, each with a business name, a placement badge and a rounded
 * photo, and lets the user tick rows on and off. RecyclerView's onCreateViewHolder and
 * onBindViewHolder hand off to createRankingHolder and bindRankingHolder, and each bind gives the
 * holder a new SelectionCheckListener tied to its Selection. That listener updates
 * checkedSelections and reports through the RankingSelectionListener set with setRankingListener.
 * Binding then reads the checked state back from checkedSelections, so a recycled holder does not
 * carry over another row's state.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RankingPublishAdapter extends BaseRecyclerAdapter {
    public static final String TAG = RankingPublishAdapter.class.getSimpleName();
    /**
     * Held by reference, not copied: getItemCount and binding read the caller's list directly, so
     * changes to it show only after the adapter is notified.
     */
    private ArrayList<Selection> selections;
    /**
     * The checked selections, so a reused holder shows the state of the selection it binds.
     */
    final ArrayList<Selection> checkedSelections = new ArrayList<>();

    public RankingPublishAdapter(ArrayList<Selection> selections) {
        this.selections = selections;
    }

    public RankingRowHolder createRankingHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context in the inherited field, which bindRankingHolder later passes
        // to Picasso.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.fragment_ranking_publish_row, parent, false);
        return new RankingRowHolder(view, viewType);
    }

    public void setRankingListener(RankingSelectionListener listener) {
        this.listener = listener;
    }

    public void bindRankingHolder(final RankingRowHolder holder, int position) {
        switch (holder.viewType) {
            case RankingRowHolder.BUSINESS_ROW:
                final Selection selection = selections.get(position);

                // set name
                holder.businessNameView.setText(selection.getBusiness().getName());

                // set ranking
                if (selection.getPlacement() != 0) {
                    // Placement 3 shows "3" on the primary circle; placement 0 takes the else
                    // branch, which shows the checkmark background and clears the text so a reused
                    // holder keeps no old number.
                    holder.rankingView.setBackgroundResource(R.drawable.bg_circle_primary);
                    holder.rankingView.setText("" + selection.getPlacement());
                } else {
                    holder.rankingView.setBackgroundResource(R.drawable.bg_circle_primary_checkmark);
                    holder.rankingView.setText("");
                }

                // display photo
                try {
                    // With no photo, the placeholder itself is loaded; any exception while reading
                    // the image URL, such as from a null images object, also falls back to the
                    // placeholder.
                    if (selection.getPhoto() != null) {
                        String image = selection.getPhoto().getImages().getStandardResolution();

                        Picasso.with(context).load(image)
                                .placeholder(R.drawable.image_placeholder)
                                .transform(new RoundedTransformation(4, 0))
                                .into(holder.photoView);
                    } else {
                        Picasso.with(context).load(R.drawable.image_placeholder)
                                .transform(new RoundedTransformation(4, 0))
                                .into(holder.photoView);
                    }
                } catch (Exception e) {
                    Picasso.with(context).load(R.drawable.image_placeholder)
                            .transform(new RoundedTransformation(4, 0))
                            .into(holder.photoView);
                }

                // set page checkboxes
                holder.checked = checkedSelections.contains(selection);
                holder.checkboxView.setVisibility(holder.checked ? View.VISIBLE : View.INVISIBLE);
                // Both indicators follow holder.checked, which is read from checkedSelections.
                holder.checkCircle.setVisibility(holder.checked ? View.VISIBLE : View.INVISIBLE);

                // A new listener on each bind ties taps to the Selection now at this position, not
                // to one that the recycled holder showed before.
                holder.checkListener = new SelectionCheckListener(this, selection);
                break;
        }
    }

    @Override
    protected ContentListener getListener() {
        return getRankingListener();
    }

    /**
     * Narrows the inherited listener to RankingSelectionListener; SelectionCheckListener calls
     * this to report check changes.
     */
    protected RankingSelectionListener getRankingListener() {
        return (RankingSelectionListener) super.getListener();
    }

    @Override
    public int getItemCount() {
        return selections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRankingHolder((RankingRowHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRankingHolder(parent, viewType);
    }
}
