/*
 * Lists Selections as rows with a user name, a ranking line, a comment, a profile picture and an
 * optional photo; while the inherited enabled flag is set it shows a single type 0 loading row.
 * bindSelection builds the ranking line from placement, category and location, falling back step
 * by step when parts are missing, and loads images with Picasso unless loadingMore is set. Each
 * bound row gets a SelectionClickHandler that sends user, selection and ranking taps to the
 * SelectionListener passed to setListener; that handler also reads the context stored here.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SelectionAdapter extends BaseRecyclerAdapter {
    public static final String TAG = SelectionAdapter.class.getSimpleName();
    private ArrayList<Selection> selections;

    public SelectionAdapter(ArrayList<Selection> selections) {
        this.selections = selections;
    }

    public SelectionViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view;
        // Stored in the inherited field; bindSelection needs it for strings, colours and Picasso,
        // and SelectionClickHandler reads it for logging.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.fragment_loading, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_business_activity_view_row, parent, false);
                break;
            // Any type other than 0 or 1 uses the same row layout as type 1.
            default:
                view = inflater.inflate(R.layout.fragment_business_activity_view_row, parent, false);
                break;
        }
        return new SelectionViewHolder(view, viewType);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void bindSelection(SelectionViewHolder holder, int position) {
        // Decides by getItemViewType rather than holder.viewType, so while enabled is set every
        // bind is skipped.
        switch (getItemViewType(position)) {
            case 1:
                Selection selection = selections.get(position);

                holder.userName.setText(selection.getUser().getFormattedUserName());

                try {
                    // A non-zero placement gives a coloured rank part followed by the location.
                    // With placement 3 and category "Pizza" the coloured part is "#3 ", the _for
                    // string, then " Pizza". Placement 0 shows the ranked_in string and the
                    // location.
                    if (selection.getPlacement() != 0) {
                        String rankString = "#" + selection.getPlacement() + " "
                                + context.getString(R.string._for) + " " + selection.getCategory().getName();

                        SpannableString spannableString = new SpannableString(rankString);
                        ForegroundColorSpan color = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary));
                        // The colour spans only the rank part; TextUtils.concat keeps that span
                        // and appends the location uncoloured.
                        spannableString.setSpan(color, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        String locationString = " " + context.getString(R.string.in) + " " + selection.getBusiness().getGeo().getLocation().getDesc();
                        holder.rank.setText(TextUtils.concat(spannableString, locationString));
                    }
                    else {
                        holder.rank.setText(context.getString(R.string.ranked_in) + " "
                                + selection.getBusiness().getGeo().getLocation().getDesc());
                    }
                } catch (Exception ex) {
                    // Any exception while building the ranked text, such as a missing category,
                    // falls back to the plain "ranked in" form, or to empty text when the
                    // location is missing too.
                    try {
                        holder.rank.setText(context.getString(R.string.ranked_in) + " "
                                + selection.getBusiness().getGeo().getLocation().getDesc());
                    } catch (Exception e) {
                        holder.rank.setText("");
                    }
                }

                // While loadingMore is set, both images are cleared, and the comment text and
                // photo visibility keep what the recycled holder last had.
                if (loadingMore) {
                    holder.profileImage.setImageBitmap(null);
                    holder.photo.setImageBitmap(null);
                } else {
                    try {
                        // A missing comment leaves empty text and is passed to
                        // ModelHelper.handleError.
                        holder.comment.setText(selection.getComment().getText());
                    } catch (Exception ex) {
                        holder.comment.setText("");
                        ModelHelper.handleError(ex);
                    }

                    try {
                        // The catch covers exceptions thrown while building the request, such as a
                        // null user, and shows the placeholder instead.
                        Picasso.with(context)
                                .load(selection.getUser().getProfilePicture())
                                .fit()
                                .centerCrop()
                                .into(holder.profileImage);
                    } catch (Exception ex) {
                        Picasso.with(context)
                                .load(R.drawable.image_placeholder)
                                .fit()
                                .centerCrop()
                                .into(holder.profileImage);
                    }

                    // The photo is visible only when the selection has one and its request builds;
                    // otherwise it is set to GONE.
                    if (selection.getPhoto() != null) {
                        holder.photo.setVisibility(View.VISIBLE);
                        try {
                            Picasso.with(context)
                                    .load(selection.getPhoto().getImages().getThumbnail())
                                    .placeholder(R.drawable.image_placeholder)
                                    .fit()
                                    .centerCrop()
                                    .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                                    .into(holder.photo);
                        } catch (Exception ex) {
                            holder.photo.setVisibility(View.GONE);
                        }
                    } else {
                        holder.photo.setVisibility(View.GONE);
                    }
                }

                // Replaced on every bind so taps act on the selection this holder now shows.
                holder.listener = new SelectionClickHandler(this, selection);
                break;
        }
    }

    @Override
    protected SelectionListener getListener() {
        return (SelectionListener) super.getListener();
    }

    @Override
    public int getItemCount() {
        // When enabled there is exactly one row, at position 0 and of type 0.
        return enabled ? 1 : selections.size();
    }

    @Override
    public int getItemViewType(int position) {
        return enabled ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSelection((SelectionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}
