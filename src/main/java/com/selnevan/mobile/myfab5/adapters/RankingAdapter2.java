/*
 * Lists rankings with three row types. Type 0 is the single loading row while the inherited
 * enabled flag is set, type 2 is the optional header at position 0, and type 3 is a ranking row
 * showing category, location, a place count and a selection photo. inflateHolder stores the
 * parent's context, which bindHolder needs for strings and Picasso. Taps reach the
 * RankingListener2 given to setListener through per-row ConfirmationListener objects: the header's
 * confirm goes to onHeaderClick, and a row's cancel goes to onRankingSelected.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.Ranking;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that displays rankings, optionally preceded by a sort header.
 * <p/>
 */
public class RankingAdapter2 extends BaseRecyclerAdapter {

    public static final String TAG = RankingAdapter2.class.getSimpleName();
    private final boolean showHeader;
    /**
     * Entries must be Ranking objects, since bindHolder casts each one.
     */
    ArrayList<Parcelable> items;

    public RankingAdapter2(boolean showHeader, ArrayList<Parcelable> items) {
        // No stable ids are requested here, and getItemId is not overridden.
        this.showHeader = showHeader;
        this.items = items;
    }

    // Maps an adapter position to an index in the item list, skipping the header row.
    @Override
    public int getItemType(int position) {
        return showHeader ? position - 1 : position;
    }

    public RankingViewHolder2 inflateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view;
        switch (viewType) {
            default:
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_profile_ranking_row, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_profile_child_show_details_card_row, parent, false);
                break;
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
        }
        return new RankingViewHolder2(view, viewType);
    }

    public void setListener(RankingListener2 listener) {
        this.listener = listener;
    }

    public void bindHolder(final RankingViewHolder2 holder, final int position) {
        // Branches on the type computed from position, not on the holder's stored viewType.
        switch (getItemViewType(position)) {
            case 3:
                final Ranking ranking = (Ranking) items.get(getItemType(position));
                // Captured before the loop below assigns the holder's photo, for the reload check.
                Photo oldPhoto = holder.getPhoto();
                // Every field is read before any text is set, so a failure such as a null
                // selections list, category or location is printed and leaves all three texts as
                // they were.
                try {
                    int size = ranking.getSelections().size();
                    String category = ranking.getCategory().getName();
                    String location = ranking.getLocation().getDesc();
                    holder.category.setText(category);
                    holder.location.setText(location);
                    // Example: 3 selections give 3 places, and 1 gives 1 place.
                    String numPlaces = size > 1 ? size + " places" : size + " place";
                    holder.numPlaces.setText(numPlaces);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // While more data is loading, the image and holder photo are cleared, so a later
                // normal bind loads the photo again.
                if (loadingMore) {
                    holder.imageView.setImageBitmap(null);
                    holder.setPhoto((Photo) null);
                } else {
                    try {
                        // Shows the first selection that has a photo.
                        Photo newPhoto = null;
                        // If no selection has a photo, newPhoto stays null and the image view is
                        // left as it was.
                        for (Selection selection : ranking.getSelections()) {
                            if (selection.getPhoto() == null) continue;
                            newPhoto = selection.getPhoto();
                            holder.photo = newPhoto;
                            break;
                        }
                        // Loads only when the photo differs from the one read at the start of this
                        // bind, with RoundedTransformation(4, 0) applied.
                        if (newPhoto != null && (oldPhoto == null || !oldPhoto.equals(newPhoto))) {
                            Picasso.with(context)
                                    .load(newPhoto.getImages().getLowResolution())
                                    .fit()
                                    .centerCrop()
                                    .transform(new RoundedTransformation(4, 0))
                                    .into(holder.imageView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Attached even while loading, so a tap on a cleared row still reports this
                // ranking.
                holder.listener = new RankingItemClickListener(this, ranking);
                break;
            case 2:
                // Header row: a fixed remote image under a centred white title; taps go to
                // RankingHeaderListener.
                holder.imageView.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load("http://scontent.cdninstagram.com/hphotos-xfa1/t51.2885-15/e15/10995143_1538484623082252_206142488_n.jpg")
                        .fit()
                        .centerCrop()
                        .into(holder.imageView);
                holder.title.setGravity(Gravity.CENTER);
                holder.title.setText(context.getString(R.string.sort_rankings_by_location));
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.listener = new RankingHeaderListener(this);
                break;
            case 0:
                break;
        }
    }

    @Override
    protected RankingListener2 getListener() {
        return (RankingListener2) super.getListener();
    }

    @Override
    public int getItemViewType(int position) {
        // With the header shown, position 0 gives 2 and every later position gives 3; enabled
        // makes every position 0.
        return enabled ? 0 : showHeader && position == 0 ? 2 : 3;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, the header included; 5 rankings with the header give 6
        // rows.
        return enabled ? 1 : items.size() == 0 ? 0 : showHeader ? items.size() + 1 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RankingViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}
