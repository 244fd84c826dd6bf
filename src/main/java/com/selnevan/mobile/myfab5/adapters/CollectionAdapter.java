/*
 * Lists collections in a RecyclerView with three row types. Type 0 is a single loading row shown
 * while the inherited enabled flag is set, type 1 is the optional header at position 0, and type 2
 * is a collection row holding a nested three-column photo grid. onCreateViewHolder inflates the
 * layout for a type and recomputes the shared context and columnWidth fields, which bindHolder
 * then reads, so a row must be created before it is bound. bindHolder fills each row and attaches
 * a per-row listener object that routes taps back through getListener to the CollectionListener
 * given to setListener.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.Collection;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that displays photo collections, optionally preceded by a sort header.
 * <p/>
 */
public class CollectionAdapter extends BaseRecyclerAdapter {

    public static final String TAG = CollectionAdapter.class.getSimpleName();
    /**
     * When true, adapter position 0 is the header and every collection sits one position later.
     */
    private final boolean showHeader;
    /**
     * Each entry is cast to Collection when bound, so the list must hold only Collection objects.
     */
    private ArrayList<Parcelable> collections;
    /**
     * Pixel width of one nested grid column, written in inflateHolder and used as the height of
     * one photo row in setRowHeight.
     */
    private int columnWidth;

    public CollectionAdapter(boolean showHeader, ArrayList<Parcelable> collections) {
        // Row ids come from getItemId: collection hash codes, or fixed ids for the loading and
        // header rows.
        setHasStableIds(true);
        this.showHeader = showHeader;
        this.collections = collections;
    }

    // Sizes the grid to fit all photos in rows of three, rounding the row count up.
    private void setRowHeight(CustomRecyclerView recyclerView, Collection collection, int columnWidth) {
        // The cast requires the nested grid's parent layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        if (collection.getPhotos() != null) {
            // Example: 7 photos give 2.33, whose intValue 2 is smaller, so 3 rows; 6 photos give
            // exactly 2 rows. With a null photo list the height is left unchanged.
            Double rows = collection.getPhotos().size() / 3d;
            int rowCount = rows.intValue() < rows ? rows.intValue() + 1 : rows.intValue();
            // Written into the existing layout params object; for example 3 rows at a column width
            // of 237 px give 711 px.
            layoutParams.height = rowCount * columnWidth;
        }
    }

    // Maps an adapter position to an index in the collection list, skipping the header row.
    @Override
    public int getItemType(int position) {
        return showHeader ? position - 1 : position;
    }

    public CollectionViewHolder inflateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        SharedPreferences prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        // Falls back to 720 when no width is stored under SCREEN_WIDTH in the PREFS file.
        int screenWidth = prefs.getInt("SCREEN_WIDTH", 720);
        // Example: with a 9 px quarter margin, 720 minus 9 is 711, integer-divided by 3 gives 237.
        // Recomputed on every inflation, so all rows share the latest value.
        columnWidth = (screenWidth - context.getResources().getDimensionPixelOffset(R.dimen.quarter_margin)) / 3;
        View view;
        switch (viewType) {
            // Any unknown type falls through to the collection row layout.
            default:
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_profile_photo_category_row, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_profile_child_show_details_card_row, parent, false);
                break;
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
        }
        return new CollectionViewHolder(view, viewType, context);
    }

    public void setListener(CollectionListener listener) {
        this.listener = listener;
    }

    public void bindHolder(final CollectionViewHolder holder, final int position) {
        // Branches on the type stored in the holder at creation; RecyclerView reuses holders by
        // view type, so it matches getItemViewType for this position.
        switch (holder.viewType) {
            case 2:
                // With the header shown, position 3 reads collection index 2.
                final Collection collection = (Collection) collections.get(getItemType(position));
                setRowHeight(holder.recyclerView, collection, columnWidth);
                // The nested adapter is handed a new list, so a null photo list becomes an empty
                // one rather than the collection's own list.
                ArrayList<Photo> photos = new ArrayList<>();
                if (collection.getPhotos() != null) {
                    photos.addAll(collection.getPhotos());
                }
                holder.text.setText(collection.getCategory().getName());
                holder.subText.setText(collection.getLocation().getDesc());
                holder.photoAdapter.setPhotos(photos);
                // While more data is loading, the nested grid shows its loading state and keeps
                // whatever selection listener it had. Otherwise selections are routed through
                // PhotoSelectListener to onPhotosSelected.
                if (loadingMore) {
                    holder.photoAdapter.showLoading();
                } else {
                    holder.photoAdapter.setListener(new PhotoSelectListener(this));
                    holder.photoAdapter.hideLoading();
                }
                // Replaced on every bind so that a recycled holder's button acts on the collection
                // it now shows.
                holder.listener = new CollectionClickListener(this, collection);
                break;
            case 1:
                // Header row: its tap reaches the host's onSortClick through DateSortListener.
                holder.title.setText(context.getString(R.string.sort_photos_by_date));
                holder.listener = new DateSortListener(this);
                break;
            case 0:
                break;
        }
    }

    @Override
    protected CollectionListener getListener() {
        // Casts whatever listener the base class holds; setListener is the typed way to store it.
        return (CollectionListener) super.getListener();
    }

    @Override
    public int getItemViewType(int position) {
        // With the header shown and enabled false, position 0 gives 1 and position 1 gives 2. With
        // enabled true, every position gives 0.
        return enabled ? 0 : showHeader && position == 0 ? 1 : 2;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for the loading row, 1 for the header, and otherwise the collection's
        // hashCode, so collections with equal hash codes get equal ids.
        return enabled ? 0 : showHeader && position == 0 ? 1 : collections.get(getItemType(position)).hashCode();
    }

    @Override
    public int getItemCount() {
        // Enabled shows one loading row, and an empty list shows nothing, not even the header.
        // Otherwise the header adds one row: 4 collections with the header give 5 rows.
        return enabled ? 1 : collections.size() == 0 ? 0 : showHeader ? collections.size() + 1 : collections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CollectionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}
