/*
 * Shows photos in a RecyclerView with three row types. Type 0 is the single loading row while the
 * inherited enabled flag is set, type 2 is the optional header at position 0, and type 3 is a
 * photo row. inflateHolder stores the parent's context, which bindHolder uses for Picasso loads
 * and strings. bindHolder attaches a per-row ItemClickListener that forwards taps to the
 * PhotoGridListener given to setListener.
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
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.squareup.picasso.Picasso;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that displays photos, optionally preceded by a sort header.
 * <p/>
 */
public class PhotoGridAdapter extends BaseRecyclerAdapter
        implements FlexibleDividerDecoration.VisibilityProvider {

    public static final String TAG = PhotoGridAdapter.class.getSimpleName();
    private final boolean showHeader;
    /**
     * Entries must be Photo objects, since bindHolder and PhotoClickListener2 cast each one.
     */
    ArrayList<Parcelable> items;

    public PhotoGridAdapter(boolean showHeader, ArrayList<Parcelable> items) {
        // Stable ids come from getItemId, which uses item hash codes.
        setHasStableIds(true);
        this.showHeader = showHeader;
        this.items = items;
    }

    // Maps an adapter position to an index in the item list, skipping the header row.
    @Override
    public int getItemType(int position) {
        return showHeader ? position - 1 : position;
    }

    public PhotoGridViewHolder inflateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view;
        switch (viewType) {
            default:
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_basic_photo_row, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_profile_child_show_details_flat_row, parent, false);
                break;
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
        }
        return new PhotoGridViewHolder(view, viewType);
    }

    public void setListener(PhotoGridListener listener) {
        this.listener = listener;
    }

    public void bindHolder(final PhotoGridViewHolder holder, final int position) {
        // Branches on the type computed now from position, not on the holder's stored viewType.
        switch (getItemViewType(position)) {
            default:
            case 3:
                final Photo photo = (Photo) items.get(getItemType(position));
                // Read before setPhoto overwrites it, so the check below can tell whether the
                // image must change.
                Photo oldPhoto = holder.getPhoto();
                holder.setPhoto(photo);
                holder.listener = new PhotoClickListener2(this, position);

                // While more data is loading, any pending load for this view is cancelled and the
                // holder is cleared. The next normal bind then finds no old photo and loads again.
                if (loadingMore) {
                    Picasso.with(context).cancelRequest(holder.imageView);
                    holder.imageView.setImageBitmap(null);
                    holder.setPhoto((Photo) null);
                } else if (oldPhoto == null || !oldPhoto.equals(photo)) {
                    // Skipped when the same photo is bound again, which keeps the current image
                    // instead of reloading it. The holder is passed as the load callback.
                    Picasso.with(context)
                            .load(photo.getImages().getLowResolution())
                            .placeholder(R.drawable.bg_rectangle_grey_400)
                            .fit()
                            .centerCrop()
                            .into(holder.imageView, holder);
                }
                break;
            case 2:
                // Header row: a centred white title over a fixed remote image; taps go to
                // SortHeaderListener.
                holder.title.setGravity(Gravity.CENTER);
                holder.title.setText(context.getString(R.string.sort_photos_by_category));
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.imageView.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load("http://scontent.cdninstagram.com/hphotos-xfa1/t51.2885-15/e15/10995143_1538484623082252_206142488_n.jpg")
                        .fit()
                        .centerCrop()
                        .into(holder.imageView);
                holder.listener = new SortHeaderListener(this);
                break;
            case 0:
                break;
        }
    }

    @Override
    protected PhotoGridListener getListener() {
        return (PhotoGridListener) super.getListener();
    }

    @Override
    public int getItemViewType(int position) {
        // With the header shown, position 0 gives 2 and position 1 gives 3; enabled makes every
        // position 0.
        return enabled ? 0 : showHeader && position == 0 ? 2 : 3;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for loading, 2 for the header, and otherwise the item's hashCode, so items
        // with equal hash codes share an id.
        return enabled ? 0 : showHeader && position == 0 ? 2 : items.get(getItemType(position)).hashCode();
    }

    @Override
    public int getItemCount() {
        // An empty list hides the header too; 9 photos with the header give 10 rows.
        return enabled ? 1 : items.size() == 0 ? 0 : showHeader ? items.size() + 1 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PhotoGridViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // The divider is hidden at every position.
        return true;
    }
}
